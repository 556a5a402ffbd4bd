package com.tencent.liteav.demo.play.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Play positions ("mm:ss", "HH:mm:ss") in seconds, and date-times ("yyyy-MM-dd HH:mm:ss"). */
public class TCTimeUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** "mm:ss" to seconds. */
    public static Long secToTime(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
    }

    /** "HH:mm:ss" to seconds. */
    public static Long secToTime2(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0].trim()) * 3600 + secToTime(parts[1] + ":" + parts[2]);
    }

    /** The date-time seconds later. */
    public static String addDate(String dateTime, Long seconds) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(parse(dateTime) + seconds * 1000));
    }

    /** The date-time written again in this class's form (an unreadable one counts as the epoch). */
    public static String getDateTime(String dateTime) {
        return dateTime == null ? null : new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(parse(dateTime)));
    }

    private static long parse(String dateTime) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
