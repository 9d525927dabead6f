// Stand-in for PanelSwitchHelper's PanelView (not served): one panel (emoji, extras...) inside the PanelContainer.
// Optional XML attributes, if the app declares them as <attr name="..." format="reference"/>:
// app:panel_layout (a layout inflated into the panel), app:panel_trigger (id of the view whose click opens it).
package com.effective.android.panel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout {
    private int triggerViewId = NO_ID;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layout = resourceAttr(context, attrs, "panel_layout");
        triggerViewId = resourceAttr(context, attrs, "panel_trigger");
        if (triggerViewId == 0) triggerViewId = NO_ID;
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
    }

    static int resourceAttr(Context context, AttributeSet attrs, String name) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attr == 0 || attrs == null) return 0;
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{attr});
        int value = ta.getResourceId(0, 0);
        ta.recycle();
        return value;
    }

    public int getTriggerViewId() {
        return triggerViewId;
    }
}
