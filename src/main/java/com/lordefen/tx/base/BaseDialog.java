/*
 * Builds a title-less dialog through chained calls that each return the dialog, then optionally
 * slides its content in from the right when it is shown. contentView must be called for the slide
 * to run, because the animation targets the inflated view.
 */
package com.lordefen.tx.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.LayoutRes;

/**
 * 链式设置布局、位置、大小和进入动画的对话框
 */
public class BaseDialog extends Dialog {
    public enum AnimInType {
        RIGHT
    }

    private View contentView;
    private AnimInType animType;

    public BaseDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is added, so this runs
        // in the constructor ahead of any contentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog contentView(@LayoutRes int layoutId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(contentView);
        return this;
    }

    public BaseDialog layoutParams(ViewGroup.LayoutParams params) {
        // Only the width and height of the passed params are used.
        getWindow().setLayout(params.width, params.height);
        return this;
    }

    public BaseDialog gravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public BaseDialog animType(AnimInType type) {
        animType = type;
        return this;
    }

    public BaseDialog offset(int x, int y) {
        // x and y are offsets measured from the position that the gravity sets.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        getWindow().setAttributes(lp);
        return this;
    }

    public BaseDialog canceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (animType == AnimInType.RIGHT && contentView != null) {
            //从右侧滑入
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            // The slide begins one full content width to the right and ends in place after 300 ms.
            animation.setDuration(300);
            contentView.startAnimation(animation);
        }
    }
}
