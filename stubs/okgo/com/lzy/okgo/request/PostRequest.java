/*
 * Stand-in for OkGo 2.x's PostRequest (see OkGo.java): a form POST sent asynchronously through
 * OkHttp. convertSuccess runs on OkHttp's thread; onSuccess, onError and onAfter on the main looper.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostRequest {

    private final String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** A null value is left out of the request. */
    public PostRequest params(String key, String value) {
        if (value != null) params.put(key, value);
        return this;
    }

    public PostRequest params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /**
     * This stub sends each request once, with no cache mode or retry count, unlike OkGo 2.x, whose
     * requests can read or write a response cache and retry failed calls.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) fail(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    final T result = callback.convertSuccess(response);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (call.isCanceled()) return;
                            callback.onSuccess(result, call, response);
                            callback.onAfter(result, null);
                        }
                    });
                } catch (Exception e) {
                    fail(call, response, e);
                }
            }

            private void fail(final Call call, final Response response, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) return;
                        callback.onError(call, response, e);
                        callback.onAfter(null, e);
                    }
                });
            }
        });
    }
}
