/*
 * A Dialog subclass that shows a message line, a circular progress view and confirm/cancel buttons
 * from the dialog_download layout. It cannot be closed by the back key or an outside tap. show()
 * and cancel() are guarded so repeated or out-of-order calls do nothing. Both button handlers run
 * the caller's listener and then cancel the dialog.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordefen.tx.R;
import com.lordefen.tx.custom.CircleProgress;

public class DownLoadDialog extends Dialog {

    public View view;
    private Context c;
    private TextView main_textview;
    private CircleProgress circleprogress;
    private TextView confirm_textview, cancel_textview;

    /**
     * The theme goes straight to Dialog. The view fields are bound once, here, to the inflated
     * layout.
     */
    public DownLoadDialog(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.dialog_download, null);
        main_textview = (TextView) view.findViewById(R.id.main_textview);
        circleprogress = (CircleProgress) view.findViewById(R.id.circleprogress);
        cancel_textview = (TextView) view.findViewById(R.id.cancel_textview);
        confirm_textview = (TextView) view.findViewById(R.id.confirm_textview);
        setContentView(view);
        c = context;

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Returns early when the dialog is hidden, so a second cancel, or a cancel before show, is a
     * no-op.
     */
    @Override
    public void cancel() {
        if (!isShowing()) {
            return;
        }
        super.cancel();
    }

    /**
     * Skips super.show() when the dialog is already visible, so repeated progress updates can call
     * show() freely.
     */
    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    /**
     * Replaces the content view, but the text, progress and button fields still refer to the views
     * from the constructor's layout.
     */
    public void setView(View view) {
        this.view = view;
        setContentView(this.view);
    }

    public void setProgress(float f) {
        circleprogress.setProgress(f);
    }

    public float getProgress() {
        return circleprogress.getProgress();
    }

    public View getView() {
        return view;
    }


    /**
     * Null or empty text falls back to "Loading". The text is set before show(), so it is in place
     * when the dialog appears.
     */
    public void showLoadingDialog(String text) {
        if ("".equals(text) || text == null) {
            main_textview.setText("Loading");
        } else {
            main_textview.setText(text);
        }
        show();
    }

    public void setText(String text) {
        main_textview.setText(text);
    }

    /**
     * The caller's listener runs first, then cancel(), which does nothing if the listener already
     * hid the dialog.
     */
    public void setConfirm(final View.OnClickListener listener) {
        confirm_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                cancel();
            }
        });
    }

    /**
     * The same order applies to the cancel button: the listener runs first, then the guarded
     * cancel().
     */
    public void setCannel(final View.OnClickListener listener) {
        cancel_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                cancel();
            }
        });
    }
}
