// Stand-in for ShineButton (com.sackcentury.shinebuttonlib; the served 1.0.0 needs an unserved easing library):
// only setChecked, which the app calls; the icon is tinted grey when off and red when on.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

public class ShineButton extends AppCompatImageView {
    private static final int COLOR_OFF = 0xFFC0C0C0;
    private static final int COLOR_ON = 0xFFFF4040;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(COLOR_OFF));
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(checked ? COLOR_ON : COLOR_OFF));
    }
}
