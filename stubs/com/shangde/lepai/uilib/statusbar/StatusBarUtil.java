// Stand-in for the UI library's status bar helper.
package com.shangde.lepai.uilib.statusbar;

import android.app.Activity;

public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
