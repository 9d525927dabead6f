/*
 * Converts whole dp to pixels, rounding, with the given context's density.
 */
package com.lordefen.tx.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dipToPix(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
