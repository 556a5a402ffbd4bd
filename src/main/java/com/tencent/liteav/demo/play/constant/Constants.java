package com.tencent.liteav.demo.play.constant;

public class Constants {
    /** Milliseconds between progress reports; a course entry's logInterval replaces it. */
    public static int REPORT_INTERVAL = 30000;
}
