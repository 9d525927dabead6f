// Stand-in for Qiniu's LogUtil (com.qiniu.android.utils; absent from the served 7.5.2): writes to android.util.Log.
package com.qiniu.android.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
