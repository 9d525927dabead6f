/*
 * Builds a centered dialog for editing a shop's name and description, carried as the key and value
 * of a ParameterModel. Either constructor captures the default display, and the two-argument one
 * also keeps a name that builder() pre-fills into the first field. builder() must be called before
 * any setter because it inflates the layout, creates the Dialog and binds the views. The confirm
 * button passes control to the caller only when both fields hold text. show() decides which
 * buttons appear from the flags recorded by the button setters.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.bean.ParameterModel;
import com.lordefen.tx.utils.StringUtils;
import com.lordefen.tx.utils.ToastUtil;

public class ShopInfoDialog {

    /**
     * Optional initial name. It stays null with the one-argument constructor.
     */
    private String shopName;
    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;
    private Display display;

    private TextView title_textview;
    private TextView cancel_textview;
    private TextView certain_textview;

    private EditText key_edittext;
    private EditText content_edittext;

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    private ParameterModel model;

    public ShopInfoDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        model = new ParameterModel();
    }

    /**
     * Same setup as the other constructor, plus the name that builder() writes into the name
     * field.
     */
    public ShopInfoDialog(Context context,String shopName) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        model = new ParameterModel();
        this.shopName = shopName;
    }

    /**
     * Both buttons start hidden, and setLayout later reveals the requested ones.
     */
    public ShopInfoDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_shop_info, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);

        title_textview = view.findViewById(R.id.title_textview);
        key_edittext = view.findViewById(R.id.key_edittext);
        content_edittext = view.findViewById(R.id.content_edittext);

        cancel_textview = view.findViewById(R.id.cancel_textview);
        cancel_textview.setVisibility(View.GONE);

        certain_textview = view.findViewById(R.id.certain_textview);
        certain_textview.setVisibility(View.GONE);

        // TextUtils.isEmpty covers both null and empty, so a missing name leaves the field blank.
        // A later setData call overwrites this pre-filled text.
        if(!TextUtils.isEmpty(shopName))
        {
            key_edittext.setText(shopName);
        }
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After this, the background is set to 85% of the display width with wrapped height. For
        // example, a 720 px screen gives 612 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public ShopInfoDialog setImg(int resid) {
        showMsg = true;
        return this;
    }

    public ShopInfoDialog setTitle(String title) {
        showMsg = true;
        // Only an exact empty string selects the default title.
        if ("".equals(title)) {
            title_textview.setText("内容");
        } else {
            title_textview.setText(title);
        }
        return this;
    }

    public ShopInfoDialog setData(ParameterModel model)
    {
        this.model = model;
        key_edittext.setText(this.model.getKey());
        content_edittext.setText(this.model.getValue());
        return this;
    }

    /**
     * Returns a new model built from the trimmed fields, with the shop name as key and the
     * description as value. The model given to setData is not updated.
     */
    public ParameterModel getData()
    {
        ParameterModel model = new ParameterModel();
        model.setKey(key_edittext.getText().toString().trim());
        model.setValue(content_edittext.getText().toString().trim());
        return model;
    }

    public ShopInfoDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShopInfoDialog setPositiveButton(String text,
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
                // Checks the name first, then the description, so with both empty only the name
                // prompt is shown. The dialog stays open until both have text.
                if(!StringUtils.isEmpty(key_edittext.getText().toString().trim()))
                {
                    if(!StringUtils.isEmpty(content_edittext.getText().toString().trim()))
                    {
                        listener.onClick(v);
                        dialog.dismiss();
                    }
                    else
                    {
                        ToastUtil.showToast("请输入店铺说明！");
                    }

                }
                else
                {
                    ToastUtil.showToast("请输入店铺名称！");
                }
            }
        });
        return this;
    }

    public ShopInfoDialog setNegativeButton(String text,
                                             final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            cancel_textview.setText("取消");
        } else {
            cancel_textview.setText(text);
        }
        // A cancel tap always runs the listener, which must be non-null, and then dismisses.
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
     * Turns the two flags into visibility. When no button was requested, a default confirm that
     * only dismisses is shown so the dialog can still be closed.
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
        // Layout is applied on each show, using whatever flags are set at that moment.
        setLayout();
        dialog.show();
    }
}
