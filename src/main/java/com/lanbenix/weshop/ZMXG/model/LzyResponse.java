/*
 * Generic response envelope holding a status code, a message and a result payload of type T.
 */
package com.lanbenix.weshop.ZMXG.model;

import java.io.Serializable;

/**
 * 接口返回数据
 */

public class LzyResponse<T> implements Serializable{
    private static final long serialVersionUID = 5213230387175987834L;
    public String code;
    public String message;
    public T result;
}
