/*
 * Base activity with a helper that runs on every layout pass while the keyboard is up. It scrolls
 * the given ScrollView just far enough to bring the focused view's bottom edge above the keyboard.
 */
package com.lordefen.tx.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.lordefen.tx.base.BaseActivity;

/**
 * 软键盘弹出时滚动 ScrollView，使获得焦点的输入框露出在键盘上方
 */
public class BaseKeyBoardActivity extends BaseActivity {

    protected void initKeyBoardListener(final ScrollView scrollView) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                scrollView.getWindowVisibleDisplayFrame(visible);
                int fullHeight = scrollView.getRootView().getHeight();
                View focus = getCurrentFocus();
                // The keyboard is taken as open when more than a quarter of the root height lies
                // below the visible frame.
                if (focus != null && fullHeight - visible.bottom > fullHeight / 4) {
                    int[] location = new int[2];
                    focus.getLocationOnScreen(location);
                    // Both values are screen y coordinates. Example: focus top 1500, height 100
                    // and visible bottom 1200 give 400, so the view scrolls 400 px; a focused view
                    // already above the keyboard gives zero or less and no scroll.
                    int hidden = location[1] + focus.getHeight() - visible.bottom;
                    if (hidden > 0) {
                        scrollView.smoothScrollBy(0, hidden);
                    }
                }
            }
        });
    }
}
