/*
 * A general alert dialog with an optional image, a title, a message and up to two buttons. It
 * follows the same sequence: construct, call builder(), chain setters, then call show(). setLayout
 * turns the flags set by the setters into view visibility just before the dialog appears. Each
 * button runs its listener and then dismisses the dialog.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordefen.tx.R;

public class CustomDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;
    private ImageView imageview;
    private TextView title_textview;
    private TextView msg_textview;
    private TextView cancel_textview;
    private TextView certain_textview;

    private Display display;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public CustomDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter, because the setters write into the views found here. Both
     * buttons start GONE until setLayout decides.
     */
    public CustomDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        imageview = (ImageView) view.findViewById(R.id.imageview);
        title_textview = (TextView) view.findViewById(R.id.title_textview);
        msg_textview = (TextView) view.findViewById(R.id.msg_textview);
        cancel_textview = (TextView) view.findViewById(R.id.cancel_textview);
        cancel_textview.setVisibility(View.GONE);
        certain_textview = (TextView) view.findViewById(R.id.certain_textview);
        certain_textview.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Sets the image and also sets showMsg, so the message view becomes visible at show time.
     */
    public CustomDialog setImg(int resid) {
        showMsg = true;
        imageview.setImageResource(resid);
        return this;
    }

    /**
     * Also sets showMsg, so the message view is shown even if setMsg is never called. An empty
     * title becomes "内容".
     */
    public CustomDialog setTitle(String title) {
        showMsg = true;
        if ("".equals(title)) {
            title_textview.setText("内容");
        } else {
            title_textview.setText(title);
        }
        return this;
    }

    /**
     * An empty message becomes "内容". A null message reaches setText as is.
     */
    public CustomDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            msg_textview.setText("内容");
        } else {
            msg_textview.setText(msg);
        }
        return this;
    }

    /**
     * Unlike AgreementDialog, show() does not reset this, so the value chosen here stays in
     * effect.
     */
    public CustomDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * An empty label becomes "确定". A tap runs the listener before dismissing, with no input check.
     */
    public CustomDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            certain_textview.setText("确定");
        } else {
            certain_textview.setText(text);
        }
        certain_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * An empty label becomes "取消". A tap runs the listener and then dismisses.
     */
    public CustomDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            cancel_textview.setText("取消");
        } else {
            cancel_textview.setText(text);
        }
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * For example, if only setNegativeButton was called, just the cancel view becomes visible. If
     * neither button setter was called, the positive view shows "确定" and only dismisses.
     */
    private void setLayout() {
        if (showMsg) {
            msg_textview.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            certain_textview.setText("确定");
            certain_textview.setVisibility(View.VISIBLE);
            certain_textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            certain_textview.setVisibility(View.VISIBLE);
            cancel_textview.setVisibility(View.VISIBLE);
        }
        if (showPosBtn && !showNegBtn) {
            certain_textview.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && showNegBtn) {
            cancel_textview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is settled here, so setters called after show() do not change which buttons
     * appear until the next show.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
