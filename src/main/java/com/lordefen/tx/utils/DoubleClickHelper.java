package com.lordefen.tx.utils;

import android.os.SystemClock;

public class DoubleClickHelper {
    private static long sLastTime;

    /** True when called again within time millis of the last call (a repeated click/jump to ignore). */
    public static boolean isOnDoubleClick(int time) {
        long now = SystemClock.uptimeMillis();
        if (sLastTime != 0 && now - sLastTime < time) {
            return true;
        }
        sLastTime = now;
        return false;
    }
}
