/*
 * A builder-style dialog for entering a key and a value, returned as a ParameterModel. Callers
 * construct it, call builder() to inflate the layout and find the views, chain setters, then call
 * show(). show() runs setLayout, which uses the flags recorded by the button setters to decide
 * which buttons are visible. The positive button fires its listener only when the trimmed key
 * field is non-empty. getData reads both fields back at any time.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;

public class AddNumberDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;
    private TextView title_textview;
    private EditText key_edittext;
    private EditText content_edittext;
    private TextView cancel_textview;
    private TextView certain_textview;
    private Display display;

    private ParameterModel model;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * Keeps the default display so builder() can size the dialog to the screen width. The model
     * starts empty and is replaced only through setData.
     */
    public AddNumberDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        model = new ParameterModel();
    }

    /**
     * Must run before any setter or show(), because every other method uses the views and the
     * dialog created here. Both buttons start GONE, and setLayout later reveals the right ones.
     */
    public AddNumberDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_number, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        title_textview = (TextView) view.findViewById(R.id.title_textview);
        key_edittext = (EditText) view.findViewById(R.id.key_edittext);
        content_edittext = (EditText) view.findViewById(R.id.content_edittext);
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

    public AddNumberDialog setImg(int resid) {
        showMsg = true;
        return this;
    }

    /**
     * An empty title is replaced by "内容". A null title is passed to setText unchanged, because
     * "".equals(null) is false.
     */
    public AddNumberDialog setTitle(String title) {
        showMsg = true;
        if ("".equals(title)) {
            title_textview.setText("内容");
        } else {
            title_textview.setText(title);
        }
        return this;
    }

    /**
     * Copies the model's key and value into the two input fields. Later edits in the fields are
     * not written back to this model.
     */
    public AddNumberDialog setData(ParameterModel model) {
        this.model = model;
        key_edittext.setText(this.model.getKey());
        content_edittext.setText(this.model.getValue());
        return this;
    }

    /**
     * Builds a new ParameterModel from the current field text, trimmed, so "  12 " becomes "12".
     * The result is independent of the model passed to setData.
     */
    public ParameterModel getData() {
        ParameterModel model = new ParameterModel();
        model.setKey(key_edittext.getText().toString().trim());
        model.setValue(content_edittext.getText().toString().trim());
        return model;
    }

    public AddNumberDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * An empty label becomes "确定". When tapped, a key field that is empty after trimming shows a
     * toast and leaves the dialog open. Otherwise the listener runs before dismiss, so it can
     * still call getData. The value field is not checked.
     */
    public AddNumberDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            certain_textview.setText("确定");
        } else {
            certain_textview.setText(text);
        }
        certain_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(key_edittext.getText().toString().trim())) {
                    listener.onClick(v);
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast("请填写数字！");
                    return;
                }
            }
        });
        return this;
    }

    /**
     * An empty label becomes "取消". No input is validated: the listener runs, then the dialog
     * closes.
     */
    public AddNumberDialog setNegativeButton(String text, final View.OnClickListener listener) {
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
     * Exactly one of the four flag combinations applies. With no buttons configured, the positive
     * view gets the label "确定" and a handler that only dismisses, so the dialog can always be
     * closed.
     */
    private void setLayout() {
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
     * The layout is computed at every show, so button setters must be called before this.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
