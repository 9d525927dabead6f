/*
 * Provides a blocking loading dialog. Both factories build a non-cancelable, centered dialog from
 * a fixed layout, and one of them plays a GIF through Glide. Callers get an instance from a
 * factory, optionally chain setMessage, then show it and later dismiss it, which releases the
 * shared static reference.
 */
package com.lordefen.tx.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordefen.tx.R;

/**
 * Both factories store the new instance in one static field until it is dismissed. While set,
 * setTitle and setMessage return and act on that stored instance, not on the object they are called on.
 */
public class ProgressDialog  extends Dialog {

    private Context context;
    private static ProgressDialog progressDialog = null;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static ProgressDialog createDialog(Context context){
        // Each call replaces the stored instance, and an earlier one is not dismissed here.
        progressDialog = new ProgressDialog(context,R.style.dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.propressdialog);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return progressDialog;
    }

    public static ProgressDialog createDialogAnimation(Context context){
        progressDialog = new ProgressDialog(context,R.style.dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.propressdialog_animation);
        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // The view is looked up after setContentView, because the animation layout supplies the
        // iv_gif target.
        ImageView gifImageView =(ImageView) progressDialog.findViewById(R.id.iv_gif);
        Glide.with(context)
                .asGif()
                .load(R.drawable.dgif)
                .into(gifImageView);
        return progressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static only if it still points at this dialog, so dismissing an older
        // instance leaves a newer one in place.
        if (progressDialog == this) {
            progressDialog = null;
        }
    }

    public ProgressDialog setTitle(String strTitle){

        return progressDialog != null ? progressDialog : this;
    }

    /**
     * setMessage 提示内容
     */
    public ProgressDialog setMessage(String strMessage){
        ProgressDialog target = progressDialog != null ? progressDialog : this;
        // Looks the label up in whichever dialog is targeted. If that layout has no such view, the
        // text is skipped rather than failing.
        TextView tvMsg = (TextView)target.findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }

        return target;
    }
}
