// Stand-in for the cjtgt CameraLibrary fork's LogUtil (not served): debug log lines.
package com.cjtgt.cameralibrary.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CJT";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
