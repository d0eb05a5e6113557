/*
 * Turns an HTTP response body into the envelope type named by the callback's type parameter, and
 * turns server error codes into exceptions. convertSuccess reads that parameter from the concrete
 * subclass and takes either a data-less path or a full-envelope path. The full path first asks
 * parseResponse whether the body carries the login-expiry code; if it does, it broadcasts, clears
 * the stored login and throws. Otherwise the body is parsed with Gson, and only codes 0000 and
 * 9110 return normally.
 */
package com.lanbenix.weshop.ZMXG.callback;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lanbenix.ZMXG.ZhongMinXinGuangApp;
import com.lanbenix.weshop.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.model.SimpleResponse;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.utils.Convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 类的功能描述<自定义回调类,参照LzyResponse>
 */

public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // T is read from the subclass's generic superclass, so the callback must be created as a
        // subclass that fixes T, such as an anonymous new JsonCallback<LzyResponse<X>>(){}; a raw
        // subclass makes the cast fail.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        Type type = params[0];
        // T must itself be generic, such as LzyResponse<X>; a plain type has no inner argument to
        // read, so it is rejected here.
        if (!(type instanceof ParameterizedType)) throw new IllegalStateException("没有填写泛型参数");
        Type rawType = ((ParameterizedType) type).getRawType();
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];

        JsonReader jsonReader = new JsonReader(response.body().charStream());
        // LzyResponse<Void> means there is no result payload, so only code and message are parsed
        // and wrapped, and this path returns without checking the code.
        if (typeArgument == Void.class) {
            SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);
            response.close();
            return (T) simpleResponse.toLzyResponse();
        } else if (rawType == LzyResponse.class) {
            // The body is read fully into a string so it can be checked for the expiry code and
            // then parsed a second time into the envelope.
            String result = StringConvert.create().convertSuccess(response);
            if(parseResponse(result)){
                // Expiry path: notify receivers of the token-expiry action, wipe the saved
                // username, token and first-login flag, then throw so that no envelope is
                // returned.
                Intent intent = new Intent(ExtraConfig.BaseReceiverAction.ACTION_TOKEN_EXPIRE);
                ZhongMinXinGuangApp.getAppContext().sendBroadcast(intent);
                PreferenceCache.putIsFirstLogin(false);
                PreferenceCache.putUsername("");
                PreferenceCache.putToken("");
                throw new IllegalStateException("用户名密码过期，请重新登录");
            }

            LzyResponse lzyResponse = Convert.fromJson(result, type);
            response.close();
            String code = lzyResponse.code;
            // 0000 and 9110 fall through to the return. Each listed error code throws with the
            // server message alone, and any unlisted code throws with the code and message
            // combined. Example: code 1201 with message m throws m, while code 5000 throws a text
            // containing both 5000 and m.
            if (code.equals("0000")) {

            } else if (code.equals("1200")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("1201")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("1202")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("1203")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("1204")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("9110")) {

            } else if (code.equals("9100")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("9101")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("9102")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("9901")) {
                throw new IllegalStateException(lzyResponse.message);
            } else if (code.equals("9999")) {
                throw new IllegalStateException(lzyResponse.message);
            } else {
                throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lzyResponse.message);
            }
            return (T) lzyResponse;
        } else {
            response.close();
            throw new IllegalStateException("基类错误无法解析!");
        }
    }

    /**
     * 判断返回结果是否表示用户名密码过期
     * @param result
     */
    private boolean parseResponse(String result) throws Exception {
        // Defaults to false, so unparsable text, a non-object body or a missing code field (all
        // caught below) counts as not expired. Example: {"code":"9998"} gives true and
        // {"code":"0000"} gives false.
        boolean isPastDute = false;
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
            String code = jsonObject.get("code").getAsString();
            if("9998".equals(code)){//如果用户名密码过期
                isPastDute = true;
            }else {
                isPastDute = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPastDute;
    }
}
