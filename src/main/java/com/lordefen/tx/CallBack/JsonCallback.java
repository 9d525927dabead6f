/*
 * Turns an HTTP response body into the type argument declared by the concrete subclass, parsing
 * the whole body text as JSON with fastjson.
 */
package com.lordefen.tx.CallBack;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        // 取子类声明的泛型参数作为解析目标类型
        Type genType = getClass().getGenericSuperclass();
        // Reads the type argument from the runtime class's direct superclass. With new
        // NoDialogCallback<User>(activity){}, the superclass is NoDialogCallback<User>, so User is
        // the target. A subclass whose direct superclass is not parameterized fails the cast with
        // ClassCastException.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        T t = JSON.parseObject(body.string(), type);
        return t;
    }

}
