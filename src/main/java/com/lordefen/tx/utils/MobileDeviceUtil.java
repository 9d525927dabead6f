/*
 * Process-wide singleton that returns the current screen width and height in pixels as doubles.
 */
package com.lordefen.tx.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class MobileDeviceUtil {
    private static MobileDeviceUtil instance;
    private final Context context;

    private MobileDeviceUtil(Context context) {
        // Holds the application context, so the singleton keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so concurrent first calls create only one instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized MobileDeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MobileDeviceUtil(context);
        }
        return instance;
    }

    public double getScreenWidth() {
        // The metrics are read on every call, so a size change after rotation shows up.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public double getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
