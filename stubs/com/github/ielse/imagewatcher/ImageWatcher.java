// Stand-in for ImageWatcher (com.github.ielse.imagewatcher, not served): the image loader contract an app
// implements (Loader: load the image at a Uri and report through LoadCallback).
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public final class ImageWatcher {

    private ImageWatcher() {
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }
}
