// Stand-in for ImageWatcher's ImageWatcherHelper (not served): ties an activity to the image loader it previews
// with. The app only creates it (no preview is ever shown), so it keeps the two and offers nothing more.
package com.github.ielse.imagewatcher;

import android.app.Activity;

public final class ImageWatcherHelper {
    private final Activity holder;
    private final ImageWatcher.Loader loader;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.holder = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }
}
