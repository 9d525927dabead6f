// Stand-in for Qiniu's UploadManager (com.qiniu.android.storage; the served 7.5.2 lacks LogUtil and drags okhttp 4):
// put() POSTs the file's bytes through OkHttp 3.12 to http://upload.qiniu.example/put?key=<key> (the backend stand-in
// stores them under the key) and reports the HTTP answer to the handler on the main thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadManager {
    private static final String UPLOAD_URL = "http://upload.qiniu.example/put";
    private final OkHttpClient client = new OkHttpClient();

    public void put(File file, final String key, String token, final UpCompletionHandler complete, final UploadOptions opts) {
        // opts is read without a null check, so null options throw here, unlike Qiniu's
        // UploadManager, which accepts null and uses default options.
        if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
            finish(key, new ResponseInfo(-2, "cancelled by user"), null, complete, opts);
            return;
        }
        HttpUrl.Builder url = HttpUrl.parse(UPLOAD_URL).newBuilder().addQueryParameter("key", key);
        if (opts.params != null) {
            for (Map.Entry<String, String> e : opts.params.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        }
        String mimeType = opts.mimeType != null ? opts.mimeType : "application/octet-stream";
        Request request = new Request.Builder().url(url.build())
                .header("Authorization", "UpToken " + token)
                .post(RequestBody.create(MediaType.parse(mimeType), file))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(key, new ResponseInfo(-1, e.toString()), null, complete, opts);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                int code = response.code();
                if (code != 200) {
                    finish(key, new ResponseInfo(code, body.isEmpty() ? response.message() : body), null, complete, opts);
                    return;
                }
                try {
                    finish(key, new ResponseInfo(code, null), new JSONObject(body), complete, opts);
                } catch (JSONException e) {
                    finish(key, new ResponseInfo(code, "answer is not JSON: " + body), null, complete, opts);
                }
            }
        });
    }

    private static void finish(final String key, final ResponseInfo info, final JSONObject response,
                               final UpCompletionHandler complete, final UploadOptions opts) {
        AsyncRun.runInMain(new Runnable() {
            @Override
            public void run() {
                // Progress is reported only once, as 1.0 after a successful answer, and the
                // cancellation signal is checked only before sending; Qiniu's SDK reports progress
                // and checks the signal while the upload runs.
                if (info.isOK() && opts.progressHandler != null) opts.progressHandler.progress(key, 1.0);
                complete.complete(key, info, response);
            }
        });
    }
}
