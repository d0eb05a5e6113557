/*
 * Stand-in for OkGo 2.x's StringConvert (see OkGo.java): reads a response body as text.
 */
package com.lzy.okgo.convert;

import okhttp3.Response;

public class StringConvert {

    public static StringConvert create() {
        return new StringConvert();
    }

    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
