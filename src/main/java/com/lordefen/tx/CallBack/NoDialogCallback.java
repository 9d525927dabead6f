/*
 * A JSON-converting callback whose start and finish hooks do nothing, so no progress dialog
 * appears around the request.
 */
package com.lordefen.tx.CallBack;

import android.app.Activity;

import com.lordefen.tx.Dialog.LoadingDialog;
import com.lzy.okgo.request.base.Request;

/**
 * 不显示进度Dialog的Json数据转换回调
 */
public abstract class NoDialogCallback<T> extends JsonCallback<T> {
    private LoadingDialog dialog;
    private Activity activity;

    /**
     * A null activity is accepted and simply leaves the field null.
     */
    public NoDialogCallback(Activity activity) {
        super();
        if (activity == null) return;
        this.activity = activity;
    }

    private void initDialog(Activity activity) {
    }

    /**
     * Both overrides are empty and do not call super, so no start or finish behaviour runs for
     * requests using this callback.
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onFinish() {
    }

}
