// Stand-in for OkGo 3.x (not served): request builder base; sends through OkHttp 3.12, converts on the
// OkHttp thread and calls back on the Android main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected String cacheKey;
    /**
     * cacheKey and cacheMode are only stored in this stub, so every call goes to the network,
     * while OkGo reads and writes its cache for any mode other than NO_CACHE.
     */
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    // isReplace (default true) replaces earlier values of the key; false adds another value.
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (value == null) return (R) this;
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    // Builds the OkHttp request (method, url, body); callback may be null (sync execute).
    protected abstract okhttp3.Request.Builder generateRequest(AbsCallback<T> callback);

    private Call newCall(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = generateRequest(callback);
        if (tag != null) builder.tag(tag);
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    public okhttp3.Response execute() throws IOException {
        return newCall(null).execute();
    }

    public void execute(final AbsCallback<T> callback) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                Call call;
                try {
                    call = newCall(callback);
                } catch (Exception e) {
                    deliver(callback, Response.<T>error(e, null));
                    return;
                }
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(callback, Response.<T>error(e, null));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                deliver(callback, Response.<T>error(new IOException("HTTP " + response.code() + " " + response.message()), response));
                                return;
                            }
                            T body = callback.convertResponse(response);
                            deliver(callback, Response.success(body, response));
                        } catch (Throwable t) {
                            deliver(callback, Response.<T>error(t, response));
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
