// Stand-in for OkGo 3.x (not served): callback base. Order: onStart (main) -> uploadProgress (main)
// -> convertResponse (OkHttp thread) -> onSuccess or onError (main) -> onFinish (main).
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.e("OkGo", "request failed: " + response.message(), response.getException());
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }
}
