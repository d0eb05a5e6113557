/*
 * Generic reply envelope with public fields for a status code, a message and a typed result.
 */
package com.lanbenix.ZMXG.model;

import java.io.Serializable;

/**
 * 描述：Lzy的Response基类
 */

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public String code;
    public String message;
    public T result;
}
