/*
 * Shows a message dialog as a DialogFragment whose texts, colors, sizes and listeners are stored
 * by chained setters before show. onCreateView inflates the layout and initView copies the stored
 * values into the views, so setter calls made after the view exists do not change it. onStart then
 * sizes the window to 90% of the screen width and applies the cancelable flag. On dismissal, the
 * event is forwarded to the host activity when it listens for dismissals.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lordefen.tx.R;

public class TipsDialog extends DialogFragment {
    private View view;
    private TextView tvTitle;
    private TextView tvMessage;
    private Button btOk;
    private Button btCancle;
    private String message;
    private String title;
    private String rightText;
    private String leftText;
    /**
     * The color and size fields use 0 to mean keep the layout's own value.
     */
    private int titleColor;
    private boolean backDismiss;
    private int messageColor;
    private int titleSize;
    private int messageSize;


    private OnbtOkClicklistener btOklistener;

    private OnBtCancleClicklistener btCancleListener;

    /**
     * Defaults to cancelable and is applied through setCancelable in onStart.
     */
    private boolean mOutCancel = true;


    public interface OnbtOkClicklistener {
        void onClick(Dialog dialog);
    }

    public interface OnBtCancleClicklistener {
        void onClick(Dialog dialog);
    }

    /**
     * Attaches an empty argument Bundle, and all configuration goes through the setters.
     */
    public static TipsDialog newInstance() {
        Bundle args = new Bundle();
        TipsDialog fragment = new TipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_tips, container, false);
        initView();
        return view;
    }

    private void initView() {
        tvTitle = view.findViewById(R.id.tv_title);
        tvMessage = view.findViewById(R.id.tv_message);
        btOk = view.findViewById(R.id.bt_ok);
        btCancle = view.findViewById(R.id.bt_cancle);

        // A null title or message hides its view entirely, while an empty string keeps the view
        // shown with no text.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (message == null) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }

        if (rightText != null)
            btCancle.setText(rightText);

        if (leftText != null)
            btOk.setText(leftText);

        // The confirm button gets a listener only if one was set before the view was created, and
        // its click does not dismiss. The listener receives the Dialog and must close it itself.
        if (btOklistener != null) {
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (btOklistener != null)
                        btOklistener.onClick(getDialog());
                }
            });
        }

        // The cancel button always dismisses, after first calling its optional listener.
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btCancleListener != null)
                    btCancleListener.onClick(getDialog());
                dismiss();
            }
        });

        //字体颜色
        if (titleColor != 0)
            tvTitle.setTextColor(titleColor);

        if (messageColor != 0)
            tvMessage.setTextColor(messageColor);

        //字体大小
        if (titleSize != 0)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

        // Sizes are applied in sp, so a value of 18 gives 18 sp text.
        if (messageSize != 0)
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);

        //返回键禁止关闭对话框
        if (backDismiss) {
            // Consumes every back-key event, down and up alike, so back never closes the dialog.
            // Other keys fall through to default handling.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initParams();
    }

    /**
     * Runs in onStart, after the dialog window exists. For example, a 1080 px wide screen yields a
     * 972 px window.
     */
    private void initParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.gravity = Gravity.CENTER;
        params.width = (int) (dm.widthPixels * 0.9);
        window.setAttributes(params);
        // DialogFragment.setCancelable governs both back-key and outside-touch cancellation, so
        // false disables both.
        setCancelable(mOutCancel);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Lets the host activity react to dismissal by implementing
        // DialogInterface.OnDismissListener. Other hosts are ignored.
        final FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialogInterface);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public TipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipsDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public TipsDialog setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public TipsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TipsDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public TipsDialog setMessageSize(int messageSize) {
        this.messageSize = messageSize;
        return this;
    }

    /**
     * The confirm text is stored as leftText and the cancel text as rightText, and both are
     * applied in initView.
     */
    public TipsDialog setBtOk(String btOk) {
        this.leftText = btOk;
        return this;
    }

    public TipsDialog setBtOkOnClickListener(OnbtOkClicklistener listener) {
        this.btOklistener = listener;
        return this;
    }

    public TipsDialog setBtCancleClickListener(OnBtCancleClicklistener listener) {
        this.btCancleListener = listener;
        return this;
    }

    public TipsDialog setBtCancle(String str) {
        this.rightText = str;
        return this;
    }

    public TipsDialog setOutCancel(boolean cancel) {
        this.mOutCancel = cancel;
        return this;
    }

    public TipsDialog setBackDismiss(boolean backDismiss) {
        this.backDismiss = backDismiss;
        return this;
    }

    public TipsDialog show(FragmentManager fragmentManager) {
        // The tag is the current time in milliseconds, so it differs between shows and cannot be
        // used to find an earlier instance by a fixed name.
        super.show(fragmentManager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
