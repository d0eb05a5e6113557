/*
 * One repayment record (id, date, mode, time, amount, bank and remark), all strings passed through
 * unchanged by getters and setters.
 */
package com.lanbenix.weshop.ZMXG.model;

public class RepaymentRecordModel {
    private String repaymentId;
    /**
     * There is both a date field and a time field; they are independent strings, and nothing keeps
     * them in step.
     */
    private String repaymentDate;
    private String repaymentMode;//还款方式
    private String repaymentTime;//还款时间
    /**
     * The amount is text, so summing across records needs the caller to parse each value.
     */
    private String repaymentCost;//金额
    private String repaymentBank;
    /**
     * Free-text remark; it stays null when not set.
     */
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
