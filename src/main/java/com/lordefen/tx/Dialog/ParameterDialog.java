/*
 * Builds a centered dialog with two text fields for a key and a value, filled through chained
 * calls. The constructor only captures the default display and an empty model. builder() must run
 * next, because it inflates the layout, creates the Dialog and binds every view the setters use.
 * setData loads a model into the fields, and getData reads them back as a fresh model. The button
 * setters only record which buttons were requested, and show() turns those flags into visibility
 * before displaying the dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;

public class ParameterDialog {

    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;
    private Display display;

    private TextView title_textview;
    private TextView cancel_textview;
    private TextView certain_textview;

    private EditText key_edittext;
    private EditText content_edittext;

    private ImageView imageview;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    private ParameterModel model;

    public ParameterDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder() can size the background to a fraction of the screen width.
        display = windowManager.getDefaultDisplay();
        model = new ParameterModel();
    }

    /**
     * Both buttons start hidden here, and setLayout later shows only the ones requested. Calling
     * any setter before this method dereferences null views.
     */
    public ParameterDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_parameter_manage, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        imageview = view.findViewById(R.id.imageview);

        title_textview = view.findViewById(R.id.title_textview);
        key_edittext = view.findViewById(R.id.key_edittext);
        content_edittext = view.findViewById(R.id.content_edittext);

        cancel_textview = view.findViewById(R.id.cancel_textview);
        cancel_textview.setVisibility(View.GONE);

        certain_textview = view.findViewById(R.id.certain_textview);
        certain_textview.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After this, the background width is fixed at 85% of the display width, with its height
        // wrapping the content. For example, 1080 px gives (int) 918.0 = 918 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public ParameterDialog setImg(int resid) {
        showMsg = true;
        imageview.setImageResource(resid);
        return this;
    }

    public ParameterDialog setTitle(String title) {
        showMsg = true;
        // Only the exact empty string falls back to the default title. Any other value, including
        // whitespace, is shown as given.
        if ("".equals(title)) {
            title_textview.setText("内容");
        } else {
            title_textview.setText(title);
        }
        return this;
    }

    public ParameterDialog setData(ParameterModel model)
    {
        this.model = model;
        // The fields show the model's values, but later edits are not written back into this
        // stored model.
        key_edittext.setText(this.model.getKey());
        content_edittext.setText(this.model.getValue());
        return this;
    }

    public ParameterModel getData()
    {
        // Builds a new model from the trimmed field text, so surrounding spaces are dropped: " id
        // " becomes "id".
        ParameterModel model = new ParameterModel();
        model.setKey(key_edittext.getText().toString().trim());
        model.setValue(content_edittext.getText().toString().trim());
        return model;
    }

    public ParameterDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ParameterDialog setPositiveButton(String text,
                                      final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            certain_textview.setText("确定");
        } else {
            certain_textview.setText(text);
        }
        certain_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs only when both trimmed fields are non-empty. A key of only
                // spaces trims to empty, shows the name prompt and leaves the dialog open.
                if(!StringUtils.isEmpty(key_edittext.getText().toString().trim()))
                {
                    if(!StringUtils.isEmpty(content_edittext.getText().toString().trim()))
                    {
                        // Dismissal follows the listener, so the dialog closes only after a valid
                        // submission has been handled.
                        listener.onClick(v);
                        dialog.dismiss();
                    }
                    else
                    {
                        ToastUtil.showToast("请输入参数内容！");
                    }

                }
                else
                {
                    ToastUtil.showToast("请输入参数名称！");
                }
            }
        });
        return this;
    }

    public ParameterDialog setNegativeButton(String text,
                                      final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            cancel_textview.setText("取消");
        } else {
            cancel_textview.setText(text);
        }
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no input check here. The listener, which must not be null, runs and the
                // dialog closes on every tap.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Maps the two request flags to visibility. With neither button requested, the confirm view is
     * shown with the default label and a listener that only dismisses, so the dialog can still be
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

    public void show() {
        // Visibility is settled here from the flags at call time, so a button setter called after
        // show() does not make its button visible.
        setLayout();
        dialog.show();
    }
}
