/*
 * Summary figures for repayment, all held as strings, with getters and setters that pass values
 * through unchanged.
 */
package com.lanbenix.weshop.ZMXG.model;

public class RepaymentHeaderModel {
    /**
     * The remaining, repaid and outstanding totals are separate strings; nothing here checks that
     * they add up, so callers must not assume they are consistent.
     */
    private String surplusAmount;//剩余金额
    /**
     * A date held as text with no format enforced; unset fields read back as null.
     */
    private String surplusDate;//剩余还款日期
    private String repaymentAmount;//还款金额
    private String alreadyRepaidTotal;//已还总金额
    private String stayStillTotal;//待还总金额

    public String getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(String repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public String getAlreadyRepaidTotal() {
        return alreadyRepaidTotal;
    }

    public void setAlreadyRepaidTotal(String alreadyRepaidTotal) {
        this.alreadyRepaidTotal = alreadyRepaidTotal;
    }

    public String getStayStillTotal() {
        return stayStillTotal;
    }

    public void setStayStillTotal(String stayStillTotal) {
        this.stayStillTotal = stayStillTotal;
    }

    public String getSurplusAmount() {
        return surplusAmount;
    }

    public void setSurplusAmount(String surplusAmount) {
        this.surplusAmount = surplusAmount;
    }

    public String getSurplusDate() {
        return surplusDate;
    }

    public void setSurplusDate(String surplusDate) {
        this.surplusDate = surplusDate;
    }
}
