// Stand-in for LineProView (com.liys.view, not served): a rounded horizontal progress line, a track with the
// filled part over it. Optional XML attributes, read only if the app declares them:
// lpv_progress and lpv_max (float), lpv_bg_color and lpv_pro_color (color).
package com.liys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a rounded track and, over it, a rounded bar filling progress/max of the width, clamped to
 * 0..1 and empty when max is 0 or less. Values come only from XML attributes declared under these
 * names in the app's own package.
 */
public class LineProView extends View {
    private float progress = 0, max = 100;
    private int bgColor = Color.parseColor("#E5E5E5"), proColor = Color.parseColor("#3C82F0");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LineProView(Context context) {
        this(context, null);
    }

    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta;
        if ((ta = attr(context, attrs, "lpv_progress")) != null) {
            progress = ta.getFloat(0, progress);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "lpv_max")) != null) {
            max = ta.getFloat(0, max);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "lpv_bg_color")) != null) {
            bgColor = ta.getColor(0, bgColor);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "lpv_pro_color")) != null) {
            proColor = ta.getColor(0, proColor);
            ta.recycle();
        }
    }

    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 || attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (6 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        paint.setColor(bgColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float fraction = max <= 0 ? 0 : Math.max(0, Math.min(1, progress / max));
        if (fraction > 0) {
            paint.setColor(proColor);
            rect.set(left, top, left + (right - left) * fraction, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
