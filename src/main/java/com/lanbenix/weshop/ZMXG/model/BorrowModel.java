/*
 * Plain data holder for one loan record: every field is a String, with a matching getter and
 * setter that store and return values unchanged, with no parsing or validation.
 */
package com.lanbenix.weshop.ZMXG.model;

public class BorrowModel {
    /**
     * The loan identifier is kept as text; unset fields read back as null.
     */
    private String loanId;
    private String powerName;
    /**
     * Amounts such as this one and the principal, down payment and poundage are text, so any
     * arithmetic needs the caller to parse them first.
     */
    private String totalAmount;
    /**
     * Date fields are plain strings too; no date format is enforced here.
     */
    private String loanDate;
    private String interestDate;
    /**
     * The interval and term count are strings as well, so comparing them as numbers requires
     * parsing.
     */
    private String repayInterval;
    private String termAmount;
    private String repayMentTime;
    private String repaymentPrincipal;
    private String downPayment;
    private String poundage;

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getPowerName() {
        return powerName;
    }

    public void setPowerName(String powerName) {
        this.powerName = powerName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public String getInterestDate() {
        return interestDate;
    }

    public void setInterestDate(String interestDate) {
        this.interestDate = interestDate;
    }

    public String getRepayInterval() {
        return repayInterval;
    }

    public void setRepayInterval(String repayInterval) {
        this.repayInterval = repayInterval;
    }

    public String getTermAmount() {
        return termAmount;
    }

    public void setTermAmount(String termAmount) {
        this.termAmount = termAmount;
    }

    public String getRepayMentTime() {
        return repayMentTime;
    }

    public void setRepayMentTime(String repayMentTime) {
        this.repayMentTime = repayMentTime;
    }

    public String getRepaymentPrincipal() {
        return repaymentPrincipal;
    }

    public void setRepaymentPrincipal(String repaymentPrincipal) {
        this.repaymentPrincipal = repaymentPrincipal;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }
}
