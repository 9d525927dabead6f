/*
 * Draws a light full ring, then an orange arc that starts at the top and sweeps according to
 * progress, then the whole-number percentage centred in the view. setProgress clamps the value and
 * requests a redraw, and onDraw recomputes the square ring bounds from the current size on each
 * pass, so a resize needs no extra handling.
 */
package com.lordefen.tx.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0–100) with the percentage written in the middle.
 */
public class CircleProgress extends View {

    private float progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are multiplied by screen density: at density 3 the ring is 12
        // px wide and the text is 42 px.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamps to 0..100, so 120 becomes 100 and -5 becomes 0, before invalidate schedules
        // onDraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Subtracting the stroke keeps the half of the stroke that lies outside the oval inside
        // the view. In a 200x150 view with a 12 px stroke the oval is 138 px square, offset by
        // (31, 6).
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#FF8C00"));
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; a progress of 25 gives a 90
        // degree arc.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The cast truncates, so 99.9 shows as 99%. Shifting the baseline by half of ascent plus
        // descent centres the glyphs vertically on the middle line.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
