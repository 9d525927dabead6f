// Stand-in for XPopup 2.x (not served): the attach list of XPopup.Builder.asAttachList, built in
// code (icon + text rows); a tap calls OnSelectListener.onSelect and closes the popup.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Builds each row in code, an optional 18dp icon then 15sp text in a fixed dark grey, inside a
 * plain vertical LinearLayout, where XPopup's own class fills a RecyclerView from its layout
 * resources; a tap reports the position and text, then dismisses the popup.
 */
public class AttachListPopupView extends AttachPopupView {
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener selectListener;
    private final int contentGravity;

    public AttachListPopupView(@NonNull Context context, String[] data, int[] iconIds, OnSelectListener selectListener, int contentGravity) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.selectListener = selectListener;
        this.contentGravity = contentGravity;
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padH = XPopupUtils.dp2px(context, 15);
        int padV = XPopupUtils.dp2px(context, 10);
        int iconSize = XPopupUtils.dp2px(context, 18);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(contentGravity | Gravity.CENTER_VERTICAL);
            row.setPadding(padH, padV, padH, padV);
            row.setMinimumWidth(XPopupUtils.dp2px(context, 110));
            if (iconIds != null && i < iconIds.length) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconIds[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                params.rightMargin = XPopupUtils.dp2px(context, 8);
                row.addView(icon, params);
            }
            TextView text = new TextView(context);
            text.setText(data[i]);
            text.setTextSize(15);
            text.setTextColor(Color.parseColor("#222222"));
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) selectListener.onSelect(position, data[position]);
                    dismiss();
                }
            });
            list.addView(row);
        }
        addView(list);
    }
}
