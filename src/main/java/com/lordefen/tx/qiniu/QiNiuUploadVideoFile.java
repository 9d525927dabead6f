/*
 * Uploads a video file to Qiniu storage on a background thread and returns a single URL through
 * StringCallBack. Each uploadFile call starts a new thread. Under this instance's lock, that
 * thread stores the target key (and for the path overload the path) in fields, then calls the
 * matching private upload, which lazily creates one UploadManager and starts the transfer. On
 * completion an OK reply becomes domain + "/" + key for onSucess; a non-OK reply shows a toast and
 * calls onFail. Exceptions raised before the transfer starts are sent to the main thread.
 */
package com.lordefen.tx.qiniu;

import android.content.Context;
import android.widget.Toast;

import com.lordefen.tx.Dialog.LoadingDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuUploadVideoFile {
    private Context mContext;
    /**
     * 七牛文件管理对象
     */
    private UploadManager uploadManager;
    /**
     * 上传文件名称
     */
    private String fileName;
    /**
     * 需要上传的文件的路径
     */
    private String uploadFilePath;

    /**
     * 上传提示加载框
     */
    private LoadingDialog dialog;



    public QiNiuUploadVideoFile(Context context) {
        this.mContext = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new LoadingDialog(mContext);
    }

    /**
     * Shows the dialog only if it exists and is not already visible; dialogDismiss hides it only
     * when shown, so either can be called repeatedly.
     */
    private void dialogShow() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Success carries only the built URL; onFail always gets the same fixed message.
     */
    public interface StringCallBack {
        void onSucess(String url);

        void onFail(String msg);
    }

    /**
     * 按路径上传文件
     */
    public void uploadFile(String fileName, String uploadFile, final String uploadToken, final String domain, final StringCallBack callBack) {
        // A null path ends the call immediately, with no thread and no callback.
        if (uploadFile == null) {
            return;
        }
        // The worker thread sets and reads these fields under one lock, so calls do not mix them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (QiNiuUploadVideoFile.this) {
                        QiNiuUploadVideoFile.this.fileName = fileName;
                        QiNiuUploadVideoFile.this.uploadFilePath = uploadFile;
                        upload(uploadToken, domain, callBack);
                    }
                } catch (Exception e) {
                    // Runs on the main thread because Toast needs a Looper, which this worker
                    // thread does not have.
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail("上传失败");
                            Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }

        }).start();
    }

    private void upload(String uploadToken, final String domain, final StringCallBack callBack) {
        // One UploadManager per instance, created on first use while the caller holds the instance
        // lock.
        if (null == uploadManager) {
            uploadManager = new UploadManager();
        }
        // Reads the path stored under the same lock a moment earlier; the file is not checked for
        // existence here.
        File file = new File(uploadFilePath);
        // No custom params or mime type, CRC check off, progress updates ignored, no cancellation
        // signal.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        // The stored fileName is the requested key; the handler uses only its arguments and the
        // final parameters, not the fields a later call may overwrite.
        uploadManager.put(file, fileName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        // A reply key of "clip.mp4" with domain "v" gives the URL "v/clip.mp4".
                        String fileKey = response.getString("key");
                        String imgUrl = domain + "/" + fileKey;
                        callBack.onSucess(imgUrl);
                    } catch (JSONException e) {
                        // A reply without a string "key" raises JSONException; only a
                        // parse-failure toast, distinct from the upload-failed text, is shown
                        // here.
                        Toast.makeText(mContext, "上传回复解析失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any response that is not OK shows a toast and then calls onFail.
                    Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                    callBack.onFail("上传失败");
                }
            }

        }, uploadOptions);
    }

    /**
     * 上传文件
     */
    public void uploadFile(String fileName, File file, final String uploadToken, final String domain, final StringCallBack callBack) {
        // A null File returns at once with no callback; the private upload relies on this check.
        if (file == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (QiNiuUploadVideoFile.this) {
                        // Only the key is stored in a field; the File goes to upload as an
                        // argument.
                        QiNiuUploadVideoFile.this.fileName = fileName;
                        upload(file, uploadToken, domain, callBack);
                    }
                } catch (Exception e) {
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail("上传失败");
                            Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                        }

                    });

                }
            }

        }).start();
    }

    /**
     * Has no null check of its own; the public overload has already rejected a null File.
     */
    private void upload(File file, String uploadToken, final String domain, final StringCallBack callBack) {
        if (null == uploadManager) {
            uploadManager = new UploadManager();
        }

        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        uploadManager.put(file, fileName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        String fileKey = response.getString("key");
                        String imgUrl = domain + "/" + fileKey;
                        callBack.onSucess(imgUrl);
                    } catch (JSONException e) {
                        Toast.makeText(mContext, "上传回复解析失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                    callBack.onFail("上传失败");
                }
            }

        }, uploadOptions);
    }
}
