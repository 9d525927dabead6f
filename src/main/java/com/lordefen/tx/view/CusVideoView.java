/*
 * A VideoView whose measured size is the parent's offered width and height, rather than one chosen
 * to fit the video.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CusVideoView extends VideoView {
    public CusVideoView(Context context) {
        super(context);
    }

    public CusVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal measure, getDefaultSize keeps the current size only for unspecified
        // specs and otherwise takes the spec's size, so the video may stretch.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 默认宽度
        int measureWidth = getDefaultSize(getWidth(), widthMeasureSpec);
        // 默认高度
        int measureHeight = getDefaultSize(getHeight(), heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }
}
