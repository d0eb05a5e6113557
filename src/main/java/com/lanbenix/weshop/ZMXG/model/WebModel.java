/*
 * Holds one url string that Gson parses from a server reply.
 */
package com.lanbenix.weshop.ZMXG.model;

/**
 * 网页链接
 */
public class WebModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
