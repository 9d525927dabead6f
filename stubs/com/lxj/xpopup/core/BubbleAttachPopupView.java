// Stand-in for XPopup 2.x (not served): attached popup drawn as a white bubble whose arrow points
// at the atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import com.lxj.xpopup.util.XPopupUtils;

public abstract class BubbleAttachPopupView extends BasePopupView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int arrowWidth;
    private final int arrowHeight;
    private final int padding;
    private boolean isShowUp;

    public BubbleAttachPopupView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        // Arrow width and height stay fixed at 12 by 7 dp in this stub, while XPopup's bubble
        // popup also offers setters to change them.
        arrowWidth = XPopupUtils.dp2px(context, 12);
        arrowHeight = XPopupUtils.dp2px(context, 7);
        padding = XPopupUtils.dp2px(context, 4);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.parseColor("#DDDDDD"));
        strokePaint.setStyle(Paint.Style.STROKE);
        setArrowRadius(XPopupUtils.dp2px(context, 2));
    }

    // Rounds the bubble's corners and the arrow tip.
    public void setArrowRadius(int arrowRadius) {
        fillPaint.setPathEffect(new CornerPathEffect(arrowRadius));
        strokePaint.setPathEffect(new CornerPathEffect(arrowRadius));
        invalidate();
    }

    @Override
    protected void beforeShow(boolean isShowUp) {
        this.isShowUp = isShowUp;
        setPadding(padding, padding + (isShowUp ? 0 : arrowHeight), padding, padding + (isShowUp ? arrowHeight : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int[] at = new int[2];
        int[] me = new int[2];
        atView.getLocationOnScreen(at);
        getLocationOnScreen(me);
        float x = at[0] + atView.getWidth() / 2f - me[0];
        x = Math.max(arrowWidth, Math.min(w - arrowWidth, x));
        float top = isShowUp ? 0 : arrowHeight;
        float bottom = isShowUp ? h - arrowHeight : h;
        path.reset();
        path.moveTo(0, top);
        if (!isShowUp) {
            path.lineTo(x - arrowWidth / 2f, top);
            path.lineTo(x, 0);
            path.lineTo(x + arrowWidth / 2f, top);
        }
        path.lineTo(w, top);
        path.lineTo(w, bottom);
        if (isShowUp) {
            path.lineTo(x + arrowWidth / 2f, bottom);
            path.lineTo(x, h);
            path.lineTo(x - arrowWidth / 2f, bottom);
        }
        path.lineTo(0, bottom);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}
