/*
 * Draws a filled pie wedge over the view's full bounds, starting at twelve o'clock and growing
 * clockwise with a percentage. Both setters redraw at once.
 */
package com.lordefen.tx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 按百分比（0-100）从顶部顺时针画扇形遮罩
 */
public class SweepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int sweep;

    public SweepView(Context context, AttributeSet attrs) {
        // Only the two-argument constructor is defined, which is the one used when inflating from
        // layout XML.
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setSweep(int sweep) {
        this.sweep = sweep;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        // -90 degrees is twelve o'clock, and the percent becomes degrees, so 25 gives 90.
        // useCenter true closes the arc into a wedge, and a non-square view gives an oval.
        canvas.drawArc(rect, -90, sweep * 360f / 100, true, paint);
    }
}
