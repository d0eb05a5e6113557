/*
 * One scheduled repayment: an int sequence number, amounts and dates as strings and an overdue
 * flag, each with a plain getter and setter.
 */
package com.lanbenix.weshop.ZMXG.model;

public class RepaymentModel {
    /**
     * The only numeric field; it defaults to 0 when never set.
     */
    private int repaymentNum;
    private String repaymentDate;
    /**
     * The total and its parts (principal, interest, poundage and late fee) are separate strings;
     * no method here derives the total from the parts or checks it against them.
     */
    private String repaymentCost;//总还款额
    private String lateFee;//滞纳金
    /**
     * Defaults to false, so a record whose flag was never set reads as not overdue.
     */
    private boolean isOverdue;//是否逾期 true代表逾期
    private String repaymentId;
    private String repaymentPrincipal;//待还本金
    private String repaymentInterest;//待还利息
    private String repaymentPoundage;//待还手续费

    public int getRepaymentNum() {
        return repaymentNum;
    }

    public void setRepaymentNum(int repaymentNum) {
        this.repaymentNum = repaymentNum;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getRepaymentCost() {
        return repaymentCost;
    }

    public void setRepaymentCost(String repaymentCost) {
        this.repaymentCost = repaymentCost;
    }

    public String getLateFee() {
        return lateFee;
    }

    public void setLateFee(String lateFee) {
        this.lateFee = lateFee;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    /**
     * The setter is named setOverdue and the getter isOverdue, while the field keeps the "is"
     * prefix.
     */
    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public String getRepaymentId() {
        return repaymentId;
    }

    public void setRepaymentId(String repaymentId) {
        this.repaymentId = repaymentId;
    }

    public String getRepaymentPrincipal() {
        return repaymentPrincipal;
    }

    public void setRepaymentPrincipal(String repaymentPrincipal) {
        this.repaymentPrincipal = repaymentPrincipal;
    }

    public String getRepaymentInterest() {
        return repaymentInterest;
    }

    public void setRepaymentInterest(String repaymentInterest) {
        this.repaymentInterest = repaymentInterest;
    }

    public String getRepaymentPoundage() {
        return repaymentPoundage;
    }

    public void setRepaymentPoundage(String repaymentPoundage) {
        this.repaymentPoundage = repaymentPoundage;
    }
}
