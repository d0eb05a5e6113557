/*
 * Stand-in for OkGo 2.x's AbsCallback (see OkGo.java): the hooks a request calls around its call.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on the caller's thread before the request is sent. */
    public void onBefore(PostRequest request) {
    }

    /** Called off the main thread to turn the response into the result. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /** Called last, after onSuccess or onError. */
    public void onAfter(T t, Exception e) {
    }
}
