/*
 * Turns a past unix-seconds time into a relative label, falling back to a yyyy-MM-dd date from 30
 * days on.
 */
package com.lordefen.tx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatCurrentData {

    /** How long ago a unix-seconds time was: "刚刚", "N分钟前", "N小时前", "昨天", "N天前", else the date. */
    public static String getTimeRange(long time_format) {
        long diff = System.currentTimeMillis() / 1000 - time_format;
        // A time in the future gives a negative difference and so also shows "刚刚".
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 2 * 86400) {
            return "昨天";
        } else if (diff < 30 * 86400L) {
            // Example: a difference of 200000 seconds is past two days and gives 200000/86400 = 2,
            // "2天前".
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time_format * 1000L));
    }
}
