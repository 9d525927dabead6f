package com.lordefen.tx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times from the backend are unix seconds. */
public class DateUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getDataToHour(long seconds) {
        return getLongToString(seconds, "yyyy-MM-dd HH:mm");
    }

    public static String getLongToString(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** Seconds left as "HH:mm:ss", with "N天" in front when a day or more is left. */
    public static String formatLongToTimeStr(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long day = seconds / 86400;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return day > 0 ? day + "天" + hms : hms;
    }
}
