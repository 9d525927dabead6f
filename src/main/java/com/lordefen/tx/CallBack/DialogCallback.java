/*
 * onStart shows, and onFinish dismisses, one LoadingDialog created for the activity. The dialog
 * field is null exactly when the activity is, so the dialog null checks also guard every use of
 * the activity.
 */
package com.lordefen.tx.CallBack;

import android.app.Activity;

import com.lordefen.tx.Dialog.LoadingDialog;
import com.lzy.okgo.request.base.Request;

/**
 * 请求期间显示加载框的Json数据转换回调；activity 为 null 时不显示
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private LoadingDialog dialog;
    private Activity activity;

    public DialogCallback(Activity activity) {
        super();
        this.activity = activity;
        if (activity != null) {
            dialog = new LoadingDialog(activity);
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // isFinishing is never called on a null activity here, and a finishing activity gets no
        // dialog window attached.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
