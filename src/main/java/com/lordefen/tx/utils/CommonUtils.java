package com.lordefen.tx.utils;

import android.os.SystemClock;

public class CommonUtils {
    private static long lastClickTime;

    /** True for a click within a second of the previous accepted one. */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
