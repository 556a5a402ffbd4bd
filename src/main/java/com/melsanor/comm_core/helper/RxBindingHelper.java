/*
 * Forwards a click listener straight to the view, so each tap calls it.
 */
package com.melsanor.comm_core.helper;

import android.view.View;

public class RxBindingHelper {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
