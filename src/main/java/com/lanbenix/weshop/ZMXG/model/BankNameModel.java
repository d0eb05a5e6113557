/*
 * Gson fills the bank's name and number by name; the class has no setters.
 */
package com.lanbenix.weshop.ZMXG.model;

/**
 * 可绑定的银行
 */
public class BankNameModel {
    private String bankName;
    private String bankNo;

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }
}
