/*
 * Loads URLs or resources into an activity's image views through one shared instance, skipping the
 * load when the activity is finishing or destroyed.
 */
package com.lordefen.tx.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide loads into an activity's views, skipped once the activity is finishing (Glide refuses destroyed ones). */
public class GlideLoadUtils {
    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    private GlideLoadUtils() {
    }

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    public void glideLoad(Activity activity, String url, ImageView imageView, int defaultRes) {
        if (isGone(activity)) {
            return;
        }
        // The same default resource serves as placeholder and error image, so the view shows it
        // while loading and after a failed load.
        Glide.with(activity).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * Same as the URL version but loads a drawable resource id.
     */
    public void glideLoad(Activity activity, int resId, ImageView imageView, int defaultRes) {
        if (isGone(activity)) {
            return;
        }
        Glide.with(activity).load(resId).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    private boolean isGone(Activity activity) {
        // Both are checked: isFinishing is true before destruction, isDestroyed after it.
        if (activity.isFinishing() || activity.isDestroyed()) {
            Loger.e("GlideLoadUtils", "activity is finishing, load skipped");
            return true;
        }
        return false;
    }
}
