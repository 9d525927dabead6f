package com.lordefen.tx.utils;

import android.content.Context;

/** The coloured bar under the selected tab of ScrollIndicatorInterfaceView: colour and height in dp. */
public class ColorBar {
    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    /** Height in dp (the indicator scales it by the display density). */
    public int getHeight() {
        return height;
    }
}
