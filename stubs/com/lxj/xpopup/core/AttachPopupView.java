// Stand-in for XPopup 2.x (not served): popup attached to its atView, on a white rounded card.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XPopupUtils.dp2px(context, 6));
        background.setStroke(1, Color.parseColor("#DDDDDD"));
        setBackground(background);
    }
}
