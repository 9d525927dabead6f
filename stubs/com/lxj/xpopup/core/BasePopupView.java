// Stand-in for XPopup 2.x (not served): a popup shown in a PopupWindow next to its atView. On the
// first show the getImplLayoutId() layout is inflated into this view and onCreate() runs.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupPosition;

public abstract class BasePopupView extends FrameLayout {
    protected View atView;
    protected boolean hasShadowBg = true;
    protected boolean isClickThrough;
    protected boolean isDestroyOnDismiss;
    protected PopupPosition popupPosition;
    private PopupWindow popupWindow;
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    // Settings of XPopup.Builder.
    public void setPopupInfo(View atView, boolean hasShadowBg, boolean isClickThrough, boolean isDestroyOnDismiss, PopupPosition popupPosition) {
        this.atView = atView;
        this.hasShadowBg = hasShadowBg;
        this.isClickThrough = isClickThrough;
        this.isDestroyOnDismiss = isDestroyOnDismiss;
        this.popupPosition = popupPosition;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    // Called before measuring, once it is known whether the popup goes above the atView.
    protected void beforeShow(boolean isShowUp) {
    }

    public BasePopupView show() {
        if (isShow()) return this;
        if (atView == null) throw new IllegalStateException("atView() must be set before show()");
        if (!created) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            created = true;
            onCreate();
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            // not focusable: touches outside also reach the screen below
            popupWindow.setFocusable(!isClickThrough);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isDestroyOnDismiss) {
                        removeAllViews();
                        created = false;
                        popupWindow = null;
                    }
                }
            });
        }
        View root = atView.getRootView();
        int[] location = new int[2];
        atView.getLocationInWindow(location);
        // Bottom: always below; otherwise above when the atView sits in the lower half
        boolean isShowUp = popupPosition != PopupPosition.Bottom && location[1] + atView.getHeight() / 2 > root.getHeight() / 2;
        beforeShow(isShowUp);
        measure(MeasureSpec.makeMeasureSpec(root.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(root.getHeight(), MeasureSpec.AT_MOST));
        // right-aligned with the atView when it sits in the right half
        int xoff = location[0] + atView.getWidth() / 2 > root.getWidth() / 2 ? atView.getWidth() - getMeasuredWidth() : 0;
        int yoff = isShowUp ? -(atView.getHeight() + getMeasuredHeight()) : 0;
        popupWindow.showAsDropDown(atView, xoff, yoff);
        if (hasShadowBg) {
            View decor = getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) decor.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(decor, params);
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
