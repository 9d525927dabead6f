/*
 * A GridView that measures its full content height and can pass touches that land on no item to a
 * listener.
 */
package com.lordefen.tx.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 文件描述：
 *  GridView 能够撑开 LinearLayout
 */
public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    public MyGridView(Context context, AttributeSet atts, int defstyle) {
        super(context, atts, defstyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest MeasureSpec size, lets the grid take as
        // much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent the masked action of the touch event
         * @return true if the event is consumed, else false
         */
        public boolean onTouchInvalidPosition(int motionEvent,View view);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no listener set, the grid behaves like a plain GridView.
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(ev);
        }

        // A disabled grid skips both the superclass and the listener. It consumes the event only
        // when clickable or long-clickable.
        if (!isEnabled()) {
            // 禁用时，可点击的视图仍消费事件
            return isClickable() || isLongClickable();
        }

        int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

        // Touches between or past the items still go to the superclass, but the listener's answer
        // decides whether the event is consumed. The listener gets the masked action and this
        // view.
        if (motionPosition == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked(),this);
        }

        return super.onTouchEvent(ev);
    }
}
