/*
 * Uploads a local file to Qiniu cloud storage and hands the caller a URL for it. Each public
 * uploadFile call starts its own thread. While holding this instance's lock, that thread stores
 * the requested key in a field, and for the path overload the path too, then passes the file to a
 * shared UploadManager. When the upload ends, the completion handler joins domain and the key from
 * the server reply into a URL for onSucess. A non-OK response gets a toast and onFail. Exceptions
 * thrown before the SDK takes over are posted to the main thread as onFail plus a toast.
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

public class QiNiuUploadFile {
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



    public QiNiuUploadFile(Context context) {
        this.mContext = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new LoadingDialog(mContext);
    }

    /**
     * Shows the dialog only if it exists and is hidden, so repeated calls do not stack it;
     * dialogDismiss mirrors this check.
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
     * Outcome of one upload: onSucess gets the key the SDK reports, the server's JSON reply and
     * the built URL; onFail gets a fixed failure message.
     */
    public interface StringCallBack {
        void onSucess(String key, JSONObject info, String picUrl);

        void onFail(String msg);
    }

    /**
     * 按路径上传文件
     */
    public void uploadFile(String fileName, String uploadFile, final String uploadToken, final String domain, final StringCallBack callBack) {
        // A null path returns at once: no thread starts and neither callback runs.
        if (uploadFile == null) {
            return;
        }
        // The worker thread reads these fields rather than the arguments, so it sets them and
        // starts the upload while holding this instance's lock.

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (QiNiuUploadFile.this) {
                        QiNiuUploadFile.this.fileName = fileName;
                        QiNiuUploadFile.this.uploadFilePath = uploadFile;
                        upload(uploadToken, domain,callBack);
                    }
                } catch (Exception e) {
                    // Toast.makeText needs a thread with a Looper, which a plain worker thread
                    // lacks, so the failure is reported through AsyncRun on the main thread.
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
        // Created lazily on the first upload and reused afterwards; the calling thread holds the
        // instance lock, so two workers cannot each create one.
        if (null == uploadManager) {
            uploadManager = new UploadManager();
        }
        // The path comes from the field set just before under the same lock; new File does not
        // check that the file exists.
        File file = new File(uploadFilePath);
        // No extra params, no mime type, CRC check off, a progress handler that ignores updates,
        // and no cancellation signal.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        // fileName is sent as the requested storage key. The handler may run after the lock is
        // released and the fields are overwritten by a newer call, so it reads only its own
        // arguments and the captured final values.
        uploadManager.put(file, fileName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        // The URL is domain, a slash, then the key from the server reply: domain
                        // "d" and key "a.jpg" give "d/a.jpg".
                        String fileKey = response.getString("key");
                        String imgUrl = domain + "/" + fileKey;
                        callBack.onSucess(key, response, imgUrl);
                    } catch (JSONException e) {
                        Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any response that is not OK gets a toast followed by onFail.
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
        // Same flow as the path overload, but the File is passed straight through; a null File
        // returns without any callback.
        if (file == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (QiNiuUploadFile.this) {
                        // Only the key goes into a field here; uploadFilePath keeps whatever an
                        // earlier path upload left in it.
                        QiNiuUploadFile.this.fileName = fileName;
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

    private void upload(File file, String uploadToken, final String domain, final StringCallBack callBack) {
        if (null == uploadManager) {
            uploadManager = new UploadManager();
        }
        if (file == null) {
            return;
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
                        callBack.onSucess(key, response, imgUrl);
                    } catch (JSONException e) {
                        Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "上传失败", Toast.LENGTH_LONG).show();
                    callBack.onFail("上传失败");
                }
            }

        }, uploadOptions);
    }
}
