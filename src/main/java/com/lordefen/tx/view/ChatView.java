/*
 * A TextView built in code as a rounded orange badge; show() adds it on top of the activity's
 * content frame and destory() removes it. Its touch handling records the press point and moves the
 * view by translation once the finger strays more than 5 dp. It then swallows the release, so a
 * drag does not also count as a click.
 */
package com.lordefen.tx.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Floating "去支付" badge laid over the chat screen while an offer waits for payment. It can be
 * dragged; a tap without dragging is a click. destory() takes it off the screen.
 */
@SuppressLint("AppCompatCustomView")
public class ChatView extends TextView {

    private Activity activity;
    /**
     * Raw screen coordinates: downX/downY mark the press and lastX/lastY the previous move.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragged;

    public ChatView(Activity activity) {
        super(activity);
        this.activity = activity;
        int pad = dp(12);
        setPadding(pad, dp(8), pad, dp(8));
        setText("去支付");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF8C00"));
        bg.setCornerRadius(dp(20));
        setBackground(bg);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Adds the badge to the activity's content area at the right edge, a third of the way down.
     */
    public void show() {
        // Adding a view that already has a parent throws, so repeat calls are ignored.
        if (getParent() != null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        // For example, 800 px from the top of the content frame on a 2400 px tall screen.
        lp.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 3;
        lp.rightMargin = dp(10);
        content.addView(this, lp);
    }

    public void destory() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Clears the click listener too, so taps do nothing if the badge is shown again.
        setOnClickListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves during a drag, which
                // would skew view-relative positions.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX(), y = event.getRawY();
                // At density 2 the threshold is 10 px, so a slide of 6 px still counts as a tap.
                if (Math.abs(x - downX) > dp(5) || Math.abs(y - downY) > dp(5)) {
                    dragged = true;
                }
                if (dragged) {
                    // Moves by the change since the last event, altering only the drawn offset and
                    // not the layout margins.
                    setTranslationX(getTranslationX() + x - lastX);
                    setTranslationY(getTranslationY() + y - lastY);
                }
                lastX = x;
                lastY = y;
                // Consuming moves keeps the default handling from seeing them.
                return true;
            case MotionEvent.ACTION_UP:
                // After a drag, the press is cleared and the release consumed, so no click fires;
                // without a drag, super handles the release and performs the click.
                if (dragged) {
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
