/*
 * Holds the current user's profile fields as strings: name, phone, certification flag, bank card,
 * points and avatar path. The getters and setters copy values in and out unchanged, and unset
 * fields read as null.
 */
package com.lanbenix.ZMXG.model;

public class MyModel {
    //用户名称
    private String USER_NAME;
    //联系方式
    private String MOBILE;
    //是否认证
    private String CA_REG_FLG;
    //银行卡
    private String bankCard;
    //积分
    private String userPoint;
    //头像
    private String pathMap;

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    /**
     * Returns the flag as raw text; this class does not limit which values it may take.
     */
    public String getCA_REG_FLG() {
        return CA_REG_FLG;
    }

    public void setCA_REG_FLG(String CA_REG_FLG) {
        this.CA_REG_FLG = CA_REG_FLG;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    /**
     * Points are kept as a string, so callers must parse them before comparing or adding.
     */
    public String getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(String userPoint) {
        this.userPoint = userPoint;
    }

    public String getPathMap() {
        return pathMap;
    }

    public void setPathMap(String pathMap) {
        this.pathMap = pathMap;
    }
}
