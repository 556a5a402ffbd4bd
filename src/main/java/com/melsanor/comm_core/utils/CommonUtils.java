/*
 * Reports whether the device has an active network connection, using utilcode's NetworkUtils.
 */
package com.melsanor.comm_core.utils;

import com.blankj.utilcode.util.NetworkUtils;

public class CommonUtils {
    public static boolean hasNetWorkConection() {
        return NetworkUtils.isConnected();
    }
}
