package com.tencent.liteav.demo.play.enterclass;

import android.app.Activity;
import android.content.Context;

import com.tencent.liteav.demo.play.uiview.CoursePlayActivity;

public class EnterPlayerUtils {
    /**
     * Opens another class from the player. The player screen reuses itself for a new intent
     * (SINGLE_TOP) and keeps its course, so the current one is closed first.
     */
    public static void enterClassFromPlayer(Context context, int courseId) {
        if (context instanceof Activity) ((Activity) context).finish();
        CoursePlayActivity.show(context, courseId);
    }
}
