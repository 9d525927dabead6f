/*
 * Callback pair for one upload: onSuccess receives a URL, onError a message.
 */
package com.lordefen.tx.websocket;

// 聊天文件上传结果
public interface UploadFileListenner {
    void onSuccess(String url);

    void onError(String msg);
}
