/*
 * Describes one repayment instalment: its number, date, total cost, overdue flag, late fee, id and
 * the principal, interest and fee that make it up. Money values are strings, so the parts are not
 * checked against the total and any sum needs parsing first. The two primitive fields read as 0
 * and false when never set.
 */
package com.lanbenix.ZMXG.model;

public class RepaymentModel {

    //还款期数
    private int repaymentNum;
    //还款日期
    private String repaymentDate;
    //还款金额
    private String repaymentCost;
    //是否逾期
    private boolean isOverdue;
    //逾期罚金
    private String lateFee;
    //还款编号
    private String repaymentId;
    //还款本金
    private String repaymentPrincipal;
    //还款利息
    private String repaymentInterest;
    //还款手续费
    private String repaymentPoundage;

    /**
     * A primitive int, so an instalment that was never numbered reads as 0.
     */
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

    /**
     * The boolean field isOverdue is reached through isOverdue() and setOverdue(boolean), which by
     * JavaBeans naming makes the property overdue rather than isOverdue.
     */
    public boolean isOverdue() {
        return isOverdue;
    }

    /**
     * Assigns without this. because the parameter name overdue differs from the field name.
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
