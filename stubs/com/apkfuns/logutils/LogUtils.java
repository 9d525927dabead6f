// Stand-in for com.apkfuns.logutils LogUtils (not served): only the calls this app makes, written to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, join(msg, args));
    }

    public static void e(Object msg) {
        Log.e(TAG, text(msg));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, join(msg, args));
    }

    private static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    // The app passes a label and values ("detailsBean", json): logged side by side.
    private static String join(String msg, Object... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) sb.append(' ').append(text(arg));
        return sb.toString();
    }
}
