/*
 * Minimal reply holding only a code and message, used for replies that carry no result.
 */
package com.lanbenix.ZMXG.model;

import java.io.Serializable;

/**
 * 描述：简单的基类，用来判断返回的成功与失败
 */
public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public String code;
    public String message;

    /**
     * Copies code and message into a new raw LzyResponse whose result stays null.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.message = message;
        return lzyResponse;
    }
}
