/*
 * Lets callers switch off dragging of a SlidingPaneLayout. While prohibitSideslip is true, move
 * events are neither intercepted nor handled, while down, up and other actions still reach the
 * normal pane logic.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class PageEnabledSlidingPaneLayout extends SlidingPaneLayout {
    /**
     * Defaults to false, so sliding works until setProhibitSideslip(true) is called.
     */
    private boolean prohibitSideslip =false;

    public PageEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        // Passes a default style of 0; the one-argument constructor passes null attributes.
        super(context, attrs, 0);
    }

    public PageEnabledSlidingPaneLayout(Context context) {
        super(context, null);
    }

    public PageEnabledSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getProhibitSideslip() {
        return prohibitSideslip;
    }

    public void setProhibitSideslip(boolean prohibitSideslip) {
        this.prohibitSideslip = prohibitSideslip;
    }

    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mEdgeSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_MOVE) {
            // Returning false leaves move events with the children, so the layout does not take
            // over the drag.
            if(this.prohibitSideslip){  //禁止侧滑
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_MOVE)  {
            // Also reports moves as unhandled when the layout receives them directly, so no slide
            // follows.
            if(this.prohibitSideslip){  //禁止侧滑
                return false;
            }
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }



}
