/*
 * Turns an HTTP response into the reply object that an OkGo callback subclass declares. The
 * subclass's type argument picks the path. LzyResponse<Void> is read as a SimpleResponse. Any
 * other LzyResponse<X> is read as text, checked for code "9998", then parsed into the full type
 * and its code checked. Code "9998" also posts "TokenFailure" on EventBus and clears the saved
 * token and user name before failing, and every failure is thrown as IllegalStateException.
 */
package com.lanbenix.ZMXG.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.model.SimpleResponse;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：解析结果类的基类
 * ①：自动解析泛型
 * ②：自动解析基类
 * ③：自动解析code不为0,login过期
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        //以下代码是通过泛型解析实际参数,泛型必须传
        Type genType = getClass().getGenericSuperclass();
        // Expects getClass() to extend JsonCallback directly with a concrete argument, as new
        // JsonCallback<LzyResponse<HomeModel>>(){} does; type is then LzyResponse<HomeModel>.
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        // A non-generic argument such as String fails here, before the body is read.
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
        LzyResponse lzyResponse;
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        // For LzyResponse<Void> only code and message are read and the code is not checked, so any
        // reply code returns normally.
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
            response.close();
            lzyResponse = simpleResponse.toLzyResponse();
        } else if (rawType == LzyResponse.class) {
            // The whole body becomes a string because it is read twice: loosely for the token
            // code, then with the full generic type.
            String json = StringConvert.create().convertSuccess(response);
            if (parseResponse(json)) {
                EventBus.getDefault().post("TokenFailure");
                PreferenceCache.putIsFirstLogin(false);
                PreferenceCache.putUsername("");
                PreferenceCache.putToken("");
                throw new IllegalStateException("用户名密码过期，请重新登录");
            }

            // type keeps its argument, so for LzyResponse<HomeModel> the result field is built as
            // a HomeModel.
            lzyResponse = Convert.fromJson(json, type);
            response.close();
            String code = lzyResponse.code;
            // Only "0000" and "9110" reach the return. Other listed codes throw the server
            // message, and unlisted ones add the code, e.g. "5000" gives 错误代码：5000，错误信息：<message>.
            // A null code makes the switch throw NullPointerException.
            switch (code){
                case "0000" :
                    break;
                case "1200" :
                    throw new IllegalStateException(lzyResponse.message);
                case "1201" :
                    throw new IllegalStateException(lzyResponse.message);
                case "1202" :
                    throw new IllegalStateException(lzyResponse.message);
                case "1203" :
                    throw new IllegalStateException(lzyResponse.message);
                case "1204" :
                    throw new IllegalStateException(lzyResponse.message);
                case "9110" :
                    break;
                case "9100" :
                    throw new IllegalStateException(lzyResponse.message);
                case "9101" :
                    throw new IllegalStateException(lzyResponse.message);
                case "9102" :
                    throw new IllegalStateException(lzyResponse.message);
                case "9901" :
                    throw new IllegalStateException(lzyResponse.message);
                case "9999" :
                    throw new IllegalStateException(lzyResponse.message);
                default:
                    throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lzyResponse.message);
            }
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
        return (T) lzyResponse;
    }

    /**
     * Returns true only when the top-level "code" reads as "9998"; malformed JSON, a non-object
     * body or a missing code is logged and gives false.
     */
    private boolean parseResponse(String response) throws Exception {
        boolean isTokenFailure = false;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(response);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String code = jsonObject.get("code").getAsString();
            if ("9998".equals(code)) {
                isTokenFailure = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTokenFailure;
    }
}
