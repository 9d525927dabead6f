/*
 * Turns worker-thread results into callbacks on this handler's looper thread. sendSuccessMsg and
 * sendFailure post a Message whose what is ON_SUCCESS or ON_FAILURE, and handleMessage casts obj
 * back and calls onSuccess or onFailure.
 */
package com.lordefen.tx.custom;

import android.os.Handler;
import android.os.Message;

import com.apkfuns.logutils.LogUtils;

public abstract class JPGCanvasHandler extends Handler {
    /**
     * 当成功回调时发送消息的what值
     */
    public static final int ON_SUCCESS = 0;
    /**
     * 当失败回调时发送消息的what值
     */
    public static final int ON_FAILURE = 1;

    /**
     * 发送成功的消息
     *
     * @param content
     */
    public void sendSuccessMsg(String content) {
        sendMessage(obtainMessage(ON_SUCCESS, content));
    }

    /**
     * 发送失败的消息
     *
     * @param error
     */
    public void sendFailure(Exception error) {
        sendMessage(obtainMessage(ON_FAILURE, error));
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored. The obj must have the type its case
        // casts to, or the cast throws.
        switch (msg.what) {
            case ON_SUCCESS:
                onSuccess((String) msg.obj);
                LogUtils.e("走着ON_SUCCESS");
                break;
            case ON_FAILURE:
                onFailure((Exception) msg.obj);
                LogUtils.e("走着ON_FAILURE");
                break;
        }

    }

    /**
     * 成功回调的方法
     *
     * @param content
     */
    public abstract void onSuccess(String content);

    /**
     * 失败回调的方法
     *
     * @param error
     */
    public abstract void onFailure(Exception error);
}
