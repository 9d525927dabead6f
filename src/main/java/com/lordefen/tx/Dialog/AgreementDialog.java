/*
 * A consent dialog with a title, a message, two tappable link views and two buttons. Tapping the
 * link views calls AppUtils.GTJumpService or AppUtils.GTJumpPrivacyRule with the dialog's context.
 * Callers construct it, call builder(), configure it through the setters, then call show().
 * setLayout turns the recorded flags into view visibility. show() always makes the dialog
 * impossible to close by the back key or an outside tap, so only the button handlers dismiss it.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.utils.AppUtils;

public class AgreementDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;
    private TextView title_textview;
    private TextView msg_textview;
    private TextView cancel_textview;
    private TextView certain_textview;

    private TextView agreement_textview;
    private TextView privacy_textview;
    private CheckBox checkbox;

    private Display display;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * Only the context and display are captured here. The views exist only after builder() runs.
     */
    public AgreementDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private void changeColor(Context context, TextView msg_textview) {
        SpannableStringBuilder builder = new SpannableStringBuilder(msg_textview.getText().toString());

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gtlightblue)); //设置颜色
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.gtlightblue)); //设置颜色
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(context.getResources().getColor(R.color.gtlightblue)); //设置颜色
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(context.getResources().getColor(R.color.gtlightblue)); //设置颜色
        builder.setSpan(foregroundColorSpan, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan3, 79, 84, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan4, 86, 91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 0, msg_textview.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msg_textview.setText(builder);
    }

    /**
     * Must precede every setter and show(). This builder does not set the buttons' visibility, so
     * until setLayout runs they keep whatever the inflated layout gives them.
     */
    public AgreementDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        title_textview = (TextView) view.findViewById(R.id.title_textview);
        msg_textview = (TextView) view.findViewById(R.id.msg_textview);
        cancel_textview = (TextView) view.findViewById(R.id.cancel_textview);
        certain_textview = (TextView) view.findViewById(R.id.certain_textview);

        agreement_textview = (TextView) view.findViewById(R.id.agreement_textview);
        privacy_textview = (TextView) view.findViewById(R.id.privacy_textview);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        // The link handlers are attached here, not in setters, so they are active as soon as
        // builder() returns. Each click calls AppUtils and leaves the dialog open.
        agreement_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.GTJumpService(context);
            }
        });

        privacy_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.GTJumpPrivacyRule(context);
            }
        });

        return this;
    }

    /**
     * Sets showMsg rather than showTitle, so calling setTitle alone still makes the message view
     * visible at show time. An empty title becomes "内容".
     */
    public AgreementDialog setTitle(String title) {
        showMsg = true;
        if ("".equals(title)) {
            title_textview.setText("内容");
        } else {
            title_textview.setText(title);
        }
        return this;
    }

    /**
     * An empty message becomes "内容". Any call, including with an empty string, marks the message
     * view to be shown.
     */
    public AgreementDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            msg_textview.setText("内容");
        } else {
            msg_textview.setText(msg);
        }
        return this;
    }

    /**
     * Has no lasting effect on back-key cancelling, because show() always calls
     * setCancelable(false) afterwards.
     */
    public AgreementDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Takes no label, so the button text comes from the layout. A tap runs the listener and then
     * dismisses.
     */
    public AgreementDialog setPositiveButton(final View.OnClickListener listener) {
        showPosBtn = true;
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
     * Like the positive button: the label comes from the layout, and a tap runs the listener and
     * then dismisses.
     */
    public AgreementDialog setNegativeButton(final View.OnClickListener listener) {
        showNegBtn = true;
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
     * The message view is made visible only when a title or message setter ran. When neither
     * button was configured, the positive view is relabelled "确定" and given a dismiss-only
     * handler.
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
     * Delegates to the Dialog. This is valid only after builder(), because before that the dialog
     * field is still null.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Outside taps and the back key are disabled on every show, overriding any earlier
     * setCancelable(true). The user leaves only through a button.
     */
    public void show() {
        setLayout();
        // 显示dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
