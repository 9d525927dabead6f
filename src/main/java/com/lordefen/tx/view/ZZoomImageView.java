/*
 * Keeps one Matrix as the only record of the image transform. fitCenter rebuilds it from the
 * drawable's intrinsic size and the view size. The gesture callbacks multiply onto it and then
 * call applyMatrix, which shifts it back into bounds and hands it to the view. baseScale, the fit
 * scale from the last fitCenter, is the lower zoom limit and the reference for the upper one, and
 * any new drawable or size change throws the zoom away.
 */
package com.lordefen.tx.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that shows a picture from a URL fitted to the view; pinch zooms (1x–4x), a drag pans
 * the zoomed picture, a double tap toggles between 1x and 2x.
 */
@SuppressLint("AppCompatCustomView")
public class ZZoomImageView extends ImageView {

    /**
     * Upper limit as a multiple of the fitted scale, not of the image's own pixel size.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Scale that fits the whole drawable in the view; fitCenter refreshes it.
     */
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZZoomImageView(Context context) {
        this(context, null);
    }

    public ZZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type; with any other type the
        // view would place the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The scale is clamped to [baseScale, 4 * baseScale] and only the ratio needed to
                // reach it is applied. E.g. with baseScale 0.5, current 1.8 and pinch factor 1.5,
                // the target is min(2.0, 2.7) = 2.0, so the matrix is scaled by 2.0 / 1.8 ≈ 1.11
                // around the fingers' focus.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are old position minus new, so they are negated to move the
                // picture with the finger; applyMatrix then takes back any part that would open a
                // gap.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit goes back to the fitted view; at the fit the picture
                // doubles around the tap point, which stays within the 4x limit.
                if (currentScale() > baseScale) {
                    fitCenter();
                } else {
                    matrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setImageURL(String url) {
        // Glide delivers the loaded picture through setImageDrawable, which refits it.
        Glide.with(getContext()).load(url).into(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable starts fitted and centred, dropping the previous picture's zoom and
        // pan.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on resize, since a drawable that arrives before layout makes fitCenter return
        // early.
        fitCenter();
    }

    /**
     * Only the x scale is read; every scaling here is uniform, so it stands for both axes.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Nothing can be fitted until there is a drawable with a real size and the view has one
        // too; drawables with no intrinsic size, such as plain colours, report -1.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The smaller ratio fits the whole picture: a 1000x500 image in a 400x600 view gives
        // min(0.4, 1.2) = 0.4, so it shows at 400x200 and the translate leaves 200 px above and
        // below it.
        baseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * baseScale) / 2, (getHeight() - d.getIntrinsicHeight() * baseScale) / 2);
        setImageMatrix(matrix);
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the view, and with
     * no gap at the edges where it is larger.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to find where the picture now sits on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // No wider than the view means centre it; e.g. a 300 px wide picture whose left edge is at
        // 10 in a 400 px view moves by 50 - 10 = 40. Wider than the view means close the gap at
        // whichever edge shows one.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so one two-finger gesture can zoom and pan together;
        // returning true without calling super claims the whole gesture, so the base view's click
        // handling never runs.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
