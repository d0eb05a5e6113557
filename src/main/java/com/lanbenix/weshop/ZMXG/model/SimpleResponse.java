/*
 * Data-less response holding only a code and a message.
 */
package com.lanbenix.weshop.ZMXG.model;

import java.io.Serializable;

/**
 * 不带数据的接口返回结果
 */

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public String code;
    public String message;

    /**
     * Copies code and message into a new LzyResponse whose result stays null.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse response = new LzyResponse();
        response.code = code;
        response.message = message;
        return response;
    }
}
