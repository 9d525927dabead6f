// Stand-in for OkGo 3.x (not served): POST as a form, or multipart when files are added; reports
// upload progress to the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        if (file == null) return this;
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParams.put(key, files);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (files == null || files.isEmpty()) return this;
        List<File> list = fileParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParams.put(key, list);
        }
        list.addAll(files);
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(AbsCallback<T> callback) {
        // The body is built only from form params and files; this stub has no way to post a raw
        // string, JSON or bytes body, which OkGo offers through upString, upJson and upBytes.
        RequestBody body;
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) form.add(entry.getKey(), value);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) multipart.addFormDataPart(entry.getKey(), value);
            }
            for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
                for (File file : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = multipart.build();
        }
        if (callback != null) body = new ProgressBody(body, callback);
        return new okhttp3.Request.Builder().url(url).post(body);
    }

    // Counts the bytes written and posts a Progress at most every 100 ms, and at the end.
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastPost;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastPost < 100 && written != total) return;
                    lastPost = now;
                    final Progress progress = new Progress();
                    progress.currentSize = written;
                    progress.totalSize = total;
                    progress.fraction = total > 0 ? (float) written / total : 0;
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.uploadProgress(progress);
                        }
                    });
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
