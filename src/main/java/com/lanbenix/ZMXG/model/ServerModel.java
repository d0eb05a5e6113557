/*
 * Gson fills token and userName from the login reply; the class has no setters.
 */
package com.lanbenix.ZMXG.model;

/**
 * 登录结果
 */
public class ServerModel {
    private String token;
    private String userName;

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }
}
