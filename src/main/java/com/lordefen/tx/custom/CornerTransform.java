/*
 * Takes a bitmap of exactly the requested size from the Glide pool, paints the source into it
 * through a BitmapShader positioned for a centre crop, and draws it as a rounded rectangle.
 * Corners flagged through setExceptCorner are then painted over with square blocks from the same
 * shader. key() joins the radius and the four flags into one string that drives equals, hashCode
 * and the disk cache key, so two instances with the same settings share cached results.
 */
package com.lordefen.tx.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the bitmap to the target size and rounds its corners by
 * radius px. setExceptCorner(true, ...) keeps that corner square.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "com.lordefen.tx.custom.CornerTransform";
    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * Call this before the transform is used for a load; the flags feed key(), so changing them
     * later makes the instance compare as a different transformation.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The bitmap carries alpha so that the areas outside the rounded corners can stay
        // transparent.
        result.setHasAlpha(true);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centre crop: scale to cover the target, then centre
        float scale = Math.max((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // For example, a 400x200 source drawn into 100x100 gives a scale of max(0.25, 0.5) = 0.5,
        // which makes a 200x100 image shifted by (-50, 0), so only its middle 100 px show.
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f, (outHeight - toTransform.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        // Each excepted corner is filled with a radius-by-radius square from the same shader,
        // which exactly covers the area the rounding cut away, so that corner shows the image
        // square.
        if (exceptLeftTop) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(outWidth - radius, 0, outWidth, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, outHeight - radius, radius, outHeight, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(outWidth - radius, outHeight - radius, outWidth, outHeight, paint);
        }
        return result;
    }

    private String key() {
        // Concatenates the float and the booleans; for example, radius 8 with only the first flag
        // set yields ID followed by 8.0truefalsefalsefalse.
        return ID + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same key as equals, encoded as UTF-8, so disk-cached results are shared exactly
        // when two instances compare equal.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
