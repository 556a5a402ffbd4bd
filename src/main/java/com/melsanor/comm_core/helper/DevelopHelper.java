package com.melsanor.comm_core.helper;

/**
 * Where the app's backend lives. The host is a setting: tests and the launcher point it at the
 * stand-in server that they start on this machine.
 */
public class DevelopHelper {
    private static String host = System.getProperty("teach.host", "http://localhost:8080/");

    public static String getHost() {
        return host;
    }

    public static void setHost(String baseUrl) {
        host = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public static String getApplyInvoicePath(String orderSn) {
        return host + "page/invoice?orderSn=" + orderSn;
    }

    public static String getHomeWorkPath(String courseId, String quiz) {
        return host + "page/homework?courseId=" + courseId + "&quiz=" + quiz;
    }

    public static String getMaterialsPath(String courseId) {
        return host + "page/materials?courseId=" + courseId;
    }
}
