/*
 * The factory creates an instance whose constructor registers a global layout listener on the
 * content frame's first child, or on the frame itself when it has none. On each layout pass the
 * observer measures the visible window frame, skips a height it has already seen, and calls the
 * listener only when the keyboard state flips between shown and hidden.
 */
package com.lordefen.tx.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Watches the activity's content area and reports when the soft keyboard appears or goes away
 * (the visible height shrinks or grows by more than a quarter of the content height).
 */
public class KeyboardStateObserver {

    private final View contentView;
    private int lastVisibleHeight;
    private boolean keyboardShown;
    private OnKeyboardVisibilityListener listener;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Falls back to the content FrameLayout itself when no layout has been set into it yet.
        contentView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        // Layout passes that leave the visible height unchanged return early, so unrelated layouts
        // never reach the state check.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        lastVisibleHeight = visibleHeight;
        int totalHeight = contentView.getRootView().getHeight();
        // With a root height of 2000, a visible height of 1200 leaves a gap of 800, more than 500,
        // so the keyboard counts as shown; a visible height of 1900 leaves 100, so it counts as
        // hidden.
        boolean shown = totalHeight - visibleHeight > totalHeight / 4;
        // Only a change of state fires a callback, so repeated resizes while the keyboard stays
        // open report onKeyboardShow once.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }

    /**
     * Only one listener is held and a new one replaces the old. State changes that happen before
     * any listener is set still update keyboardShown, but without a callback.
     */
    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
