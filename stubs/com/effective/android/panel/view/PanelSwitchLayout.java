// Stand-in for PanelSwitchHelper's PanelSwitchLayout (not served): a vertical layout holding the content
// (ContentLinearContainer) above the PanelContainer. Normally an open panel takes its height from the content;
// with scroll-outside on, the content keeps its full height and is pushed up by the panel instead.
package com.effective.android.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.effective.android.panel.view.content.ContentLinearContainer;

public class PanelSwitchLayout extends LinearLayout {
    private boolean scrollOutside;

    public PanelSwitchLayout(Context context) {
        this(context, null);
    }

    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setScrollOutside(boolean scrollOutside) {
        this.scrollOutside = scrollOutside;
        requestLayout();
    }

    private View find(Class<?> type) {
        for (int i = 0; i < getChildCount(); i++) {
            if (type.isInstance(getChildAt(i))) return getChildAt(i);
        }
        return null;
    }

    private boolean pushUp() {
        View content = find(ContentLinearContainer.class), panel = find(PanelContainer.class);
        return scrollOutside && content != null && panel != null && panel.getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pushUp()) {
            View content = find(ContentLinearContainer.class), panel = find(PanelContainer.class);
            content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(content.getMeasuredHeight() + panel.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pushUp()) {
            View content = find(ContentLinearContainer.class), panel = find(PanelContainer.class);
            int panelTop = b - t - getPaddingBottom() - panel.getMeasuredHeight();
            content.layout(content.getLeft(), panelTop - content.getMeasuredHeight(), content.getRight(), panelTop);
            panel.layout(panel.getLeft(), panelTop, panel.getRight(), panelTop + panel.getMeasuredHeight());
        }
    }
}
