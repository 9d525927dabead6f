/*
 * Wraps ViewPager touch handling so that exceptions thrown by the standard paging code, during
 * either interception or touch handling, are caught and dropped instead of propagating.
 */
package com.lordefen.tx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ImageViewPager extends ViewPager {

    public ImageViewPager(@NonNull Context context) {
        super(context);
    }

    public ImageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Defaults to false, so an interception attempt that throws lets the event pass on to the
        // child.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (Exception ex) {

        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            super.onTouchEvent(event);
        } catch (Exception ex) {

        }
        // Paging still runs through super above, but its result is ignored and false is reported
        // for every event.
        return false;
    }
}
