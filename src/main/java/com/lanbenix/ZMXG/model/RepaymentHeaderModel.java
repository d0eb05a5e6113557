/*
 * Holds the summary figures for a repayment screen: total due, amount already repaid, remaining
 * principal, remaining amount and the nearest repayment date. All of them are strings stored and
 * returned unchanged, so any sums or comparisons between them need parsing first.
 */
package com.lanbenix.ZMXG.model;

public class RepaymentHeaderModel {
    //应还款总额
    private String repaymentAmount;
    //已还款额
    private String alreadyRepaidTotal;
    //剩余本金
    private String stayStillTotal;
    //剩余金额
    private String surplusAmount;
    //最近还款日期
    private String surplusDate;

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

    /**
     * The date comes back in whatever text form was stored; no date parsing or validation happens
     * here.
     */
    public String getSurplusDate() {
        return surplusDate;
    }

    public void setSurplusDate(String surplusDate) {
        this.surplusDate = surplusDate;
    }
}
