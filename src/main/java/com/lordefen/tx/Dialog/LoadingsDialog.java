/*
 * A non-cancelable loading dialog with a single message line from the dialog_loading layout. Its
 * show() and cancel() are guarded against redundant calls.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordefen.tx.R;

public class LoadingsDialog extends Dialog {

    public View view;
    private Context c;
    private TextView main_textview;

    /**
     * The back key and outside taps are disabled, so only a call to cancel() closes the dialog.
     */
    public LoadingsDialog(Context context, int theme) {
        super(context, theme);
        view = View.inflate(context, R.layout.dialog_loading, null);
        main_textview = (TextView) view.findViewById(R.id.main_textview);
        setContentView(view);
        c = context;

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Does nothing unless the dialog is currently showing.
     */
    @Override
    public void cancel() {
        if (!isShowing()) {
            return;
        }
        super.cancel();
    }

    /**
     * Does nothing if the dialog is already showing.
     */
    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    public void setView(View view) {
        this.view = view;
        setContentView(this.view);
    }

    public View getView() {
        return view;
    }


    /**
     * Null or empty text becomes "Loading" before the guarded show().
     */
    public void showLoadingDialog(String text) {
        if ("".equals(text) || text == null) {
            main_textview.setText("Loading");
        } else {
            main_textview.setText(text);
        }
        show();
    }

}
