// Stand-in for hedgehog RatingBar (com.hedgehog.ratingbar, not served): draws starCount stars, filled up to the
// value given to setStar (fractions fill part of a star). Without drawables it draws the star shapes itself.
// Optional XML attributes, read only if the app declares them: starCount (integer), starImageSize and
// starPadding (dimension), starEmpty and starFill (reference to drawables).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class RatingBar extends View {
    private int starCount = 5;
    private float starImageSize, starPadding;
    private Drawable starEmpty, starFill;
    private float star;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starImageSize = 16 * density;
        starPadding = 4 * density;
        TypedArray ta;
        if ((ta = attr(context, attrs, "starCount")) != null) {
            starCount = ta.getInt(0, starCount);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "starImageSize")) != null) {
            starImageSize = ta.getDimension(0, starImageSize);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "starPadding")) != null) {
            starPadding = ta.getDimension(0, starPadding);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "starEmpty")) != null) {
            starEmpty = ta.getDrawable(0);
            ta.recycle();
        }
        if ((ta = attr(context, attrs, "starFill")) != null) {
            starFill = ta.getDrawable(0);
            ta.recycle();
        }
    }

    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 || attrs == null ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    public void setStar(float starCount) {
        star = Math.max(0, Math.min(starCount, this.starCount));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (starImageSize * starCount + starPadding * (starCount - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) starImageSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = (int) starImageSize;
        for (int i = 0; i < starCount; i++) {
            int left = (int) (getPaddingLeft() + i * (starImageSize + starPadding)), top = getPaddingTop();
            float fill = Math.max(0, Math.min(1, star - i));
            drawStar(canvas, starEmpty, Color.parseColor("#DDDDDD"), left, top, size);
            if (fill > 0) {
                canvas.save();
                // A fraction clips the filled star to that share of its width, so setStar(2.5f)
                // paints half of the third star; hedgehog's RatingBar shows its starHalf drawable
                // for a fraction instead.
                canvas.clipRect(left, top, left + size * fill, top + size);
                drawStar(canvas, starFill, Color.parseColor("#FFB400"), left, top, size);
                canvas.restore();
            }
        }
    }

    private void drawStar(Canvas canvas, Drawable drawable, int color, int left, int top, int size) {
        if (drawable != null) {
            drawable.setBounds(left, top, left + size, top + size);
            drawable.draw(canvas);
            return;
        }
        path.reset();
        float cx = left + size / 2f, cy = top + size / 2f, outer = size / 2f, inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle)), y = (float) (cy + r * Math.sin(angle));
            if (p == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
