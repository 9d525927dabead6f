/*
 * Adds a full scroll to the top or bottom. It computes a one-screen target rectangle and
 * smooth-scrolls only as far as needed to bring that rectangle into view.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private Rect mTempRect = new Rect();

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void myFullScroll(int direction) {
        boolean down = ((View.FOCUS_DOWN == direction) == true) ? true : false;
        int height = getHeight();
        mTempRect.top = 0;
        mTempRect.bottom = height;

        // For FOCUS_DOWN the target is the last screen of content, ending at the bottom of the
        // last child plus bottom padding; any other direction keeps the range 0 to height.
        if (down) {
            int count = getChildCount();
            if (count > 0) {
                View view = getChildAt(count - 1);
                mTempRect.bottom = view.getBottom() + getPaddingBottom();
                mTempRect.top = mTempRect.bottom - height;
            }
        }

        int scrollHeight = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + scrollHeight;

        // 目标区域不在可见范围内时才滚动
        if (mTempRect.top < screenTop || mTempRect.bottom > screenBottom) {
            smoothScrollBy(0, (direction == View.FOCUS_UP) ? mTempRect.top - screenTop : mTempRect.bottom - screenBottom);
        }
    }
}
