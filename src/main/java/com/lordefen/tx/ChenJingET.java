/*
 * Resizes the activity's content child to the visible window area whenever the keyboard covers a
 * large part of the screen. assistActivity attaches a global layout listener to the first child of
 * the content frame, and that listener keeps the helper alive. Each layout pass compares the
 * visible bottom edge with the last value seen.
 */
package com.lordefen.tx;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏下软键盘弹出时，把内容区高度缩到可见区域，输入框不被键盘挡住
 */
public class ChenJingET {

    public static void assistActivity(Activity activity) {
        new ChenJingET(activity);
    }

    private final View childView;
    private final FrameLayout.LayoutParams params;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private int usableHeightPrevious;

    private ChenJingET(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childView = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) childView.getLayoutParams();
        childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childView.getWindowVisibleDisplayFrame(r);
        // The visible bottom edge in window coordinates; it moves up when the keyboard opens.
        int usableHeightNow = r.bottom;
        // Acting only on change also stops the requestLayout below from looping through further
        // layout passes.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childView.getRootView().getHeight();
            // Keyboard test: more than a quarter of the root height is hidden. Example: with root
            // 2000, a visible bottom of 1200 hides 800, which is more than 500, so the height
            // becomes 1200. A bottom of 1900 hides only 100, so the child fills the screen again.
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                params.height = usableHeightNow;//键盘弹出
            } else {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
