/*
 * Converts dp to pixels with the app context's display density, and reports the display size in
 * pixels.
 */
package com.lordefen.tx.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.lordefen.tx.APP;

public class DensityUtils {

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * APP.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
