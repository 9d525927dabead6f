/*
 * Draws five star paths in equal-width slots, gold up to the current rating and grey after, and
 * sizes itself to a 24 dp row by default. A press, drag or release maps the x position to a slot,
 * stores it as the rating and redraws before the default touch handling runs the click.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars for a 1–5 rating. A touch sets the rating to the star under the finger and
 * then fires the click listener, which reads getStarRating().
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;
    /**
     * Starts at 5, so every star is gold until touched.
     */
    private float starRating = STAR_COUNT;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path star = new Path();

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that the default touch handling performs the click on release.
        setClickable(true);
    }

    public float getStarRating() {
        return starRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (24 * getResources().getDisplayMetrics().density);
        int height = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int starSize = height - getPaddingTop() - getPaddingBottom();
        // Room for five stars plus four half-star gaps; for example, density 3 with no padding
        // gives height 72 and width 360 + 4 × 36 = 504.
        int width = resolveSize(starSize * STAR_COUNT + starSize / 2 * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        // Slots split the actual width equally, so the drawn gaps follow the real width rather
        // than the half-star spacing used when measuring.
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + step * i + step / 2;
            float cy = getPaddingTop() + size / 2;
            buildStar(cx, cy, size / 2);
            // Star i is gold while i < starRating, so a rating of 3 lights stars 0, 1 and 2.
            paint.setColor(i < starRating ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up and alternating between the outer
            // radius and 0.4 of it for the inner corners.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
            // With 500 px of width and no padding, each slot is 100 px, so x = 250 gives 2 + 1 =
            // 3.
            int rating = (int) ((event.getX() - getPaddingLeft()) / step) + 1;
            // Clamped so a touch left of the stars gives 1 and one past the right edge gives 5.
            starRating = Math.max(1, Math.min(STAR_COUNT, rating));
            invalidate();
        }
        // Calling super afterwards lets the click listener read the rating already updated.
        return super.onTouchEvent(event);
    }
}
