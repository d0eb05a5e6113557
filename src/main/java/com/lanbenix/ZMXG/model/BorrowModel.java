/*
 * Plain holder for one loan record: eleven string fields, each with a getter and setter that read
 * or replace it with no checks or conversion. Amounts, dates, the down payment and the fee are all
 * kept as text, so any arithmetic or date handling must parse them first.
 */
package com.lanbenix.ZMXG.model;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field null
 * and is filled through the setters.
 */
public class BorrowModel {
    //贷款编号
    private String loanId;
    //权证类型
    private String powerName;
    //贷款金额
    private String totalAmount;
    //贷款日期
    private String loanDate;
    //利息日期
    private String interestDate;
    //还款间隔（日/月/年）
    private String repayInterval;
    //贷款期限
    private String termAmount;
    //贷款创建时间
    private String repayMentTime;
    //利息
    private String repaymentPrincipal;
    //首付比例
    private String downPayment;
    //手续费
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

    /**
     * The interval comes back exactly as stored; nothing here limits it to day, month or year.
     */
    public String getRepayInterval() {
        return repayInterval;
    }

    public void setRepayInterval(String repayInterval) {
        this.repayInterval = repayInterval;
    }

    /**
     * The term is a plain string, and this class enforces no link between it and repayInterval, so
     * pairing the two is up to the caller.
     */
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

    /**
     * Returns whatever string the setter last stored, or null if it was never set; no formatting
     * or rounding happens here.
     */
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
