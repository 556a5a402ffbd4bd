/*
 * Null-safe collection emptiness check, plus one Handler on the main looper, created when the
 * class loads, for posting work to the UI thread.
 */
package com.tencent.liteav.demo.play.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

public class Utils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static Handler getMainThreadHandler() {
        return MAIN;
    }
}
