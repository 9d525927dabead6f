// Stand-in for PanelSwitchHelper's EmptyView (not served): a transparent area of the content; while the keyboard or
// a panel is open, a tap on it closes them (PanelSwitchHelper wires it), otherwise touches pass through.
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EmptyView extends View {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
