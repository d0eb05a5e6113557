/*
 * Gson fills these fields by name from a bank card entry; bankType is the only numeric field, and
 * the class has no setters.
 */
package com.lanbenix.weshop.ZMXG.model;

/**
 * 已绑定的银行卡, bankType 1 为主卡
 */
public class BankModel {
    private String bankCardId;
    private String bankName;
    private String bankCard;
    private int bankType;
    private String bankUrl;

    public String getBankCardId() {
        return bankCardId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public int getBankType() {
        return bankType;
    }

    public String getBankUrl() {
        return bankUrl;
    }
}
