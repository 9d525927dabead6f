/*
 * Writes error logs with Log.e; the one-argument form uses the fixed TAG, and the two-argument
 * form turns any object into text with String.valueOf, so null logs as "null".
 */
package com.lordefen.tx.utils;

import android.util.Log;

public class Loger {
    private static final String TAG = "lordefen";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
