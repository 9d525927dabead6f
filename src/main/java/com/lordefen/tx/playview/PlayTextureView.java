package com.lordefen.tx.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a list item's video is drawn on.
 */
public class PlayTextureView extends TextureView {

    public PlayTextureView(Context context) {
        super(context);
    }

    public PlayTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
