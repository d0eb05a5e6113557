/*
 * Records one completed repayment: id, planned date, mode, time, amount, bank and a remark. All
 * seven fields are strings with plain getters and setters, stored and returned unchanged, and any
 * field never set reads as null.
 */
package com.lanbenix.ZMXG.model;

public class RepaymentRecordModel {

    //借据编号
    private String repaymentId;
    //计划还款日
    private String repaymentDate;
    //方式（自动/手动）
    private String repaymentMode;
    //成功保留时间
    private String repaymentTime;
    //金额
    private String repaymentCost;
    //银行
    private String repaymentBank;
    //补充说明
    private String remark;

    public String getRepaymentCost() {
        return repaymentCost;
    }

    public void setRepaymentCost(String repaymentCost) {
        this.repaymentCost = repaymentCost;
    }

    public String getRepaymentId() {
        return repaymentId;
    }

    public void setRepaymentId(String repaymentId) {
        this.repaymentId = repaymentId;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    /**
     * Returns the mode text as stored; this class does not limit it to automatic or manual.
     */
    public String getRepaymentMode() {
        return repaymentMode;
    }

    public void setRepaymentMode(String repaymentMode) {
        this.repaymentMode = repaymentMode;
    }

    public String getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(String repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public String getRepaymentBank() {
        return repaymentBank;
    }

    public void setRepaymentBank(String repaymentBank) {
        this.repaymentBank = repaymentBank;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
