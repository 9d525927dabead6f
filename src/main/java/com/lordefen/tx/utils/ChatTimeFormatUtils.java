/*
 * Builds a short chat label by comparing a date with the start of today in the default time zone;
 * mustIncludeTime appends "HH:mm" to every label except today's.
 */
package com.lordefen.tx.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Chat-style time: today "HH:mm", "昨天", weekday this week, "M月d日" this year, else "yyyy/M/d". */
public class ChatTimeFormatUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getTimeStringAutoShort2(Date srcDate, boolean mustIncludeTime) {
        Calendar now = Calendar.getInstance();
        Calendar src = Calendar.getInstance();
        src.setTime(srcDate);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(srcDate);
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 3600 * 1000;
        long start = startOfToday.getTimeInMillis();
        long t = src.getTimeInMillis();
        String ret;
        // Today returns the bare time, so mustIncludeTime changes nothing here.
        if (t >= start) {
            return time;
        } else if (t >= start - dayMillis) {
            ret = "昨天";
        } else if (t >= start - 6 * dayMillis) {
            ret = WEEK[src.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (src.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            ret = new SimpleDateFormat("M月d日", Locale.CHINA).format(srcDate);
        } else {
            ret = new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(srcDate);
        }
        return mustIncludeTime ? ret + " " + time : ret;
    }
}
