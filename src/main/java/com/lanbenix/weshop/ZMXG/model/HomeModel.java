/*
 * Data holder mixing string values, an int count and boolean flags, each exposed by a getter and
 * setter that store and return the value as given.
 */
package com.lanbenix.weshop.ZMXG.model;

public class HomeModel {
    /**
     * The payable amount, its unit and its date are kept as three separate strings; nothing here
     * joins or checks them.
     */
    private String payable;
    private String payable_unit;
    private String payable_date;
    private String assetRatio;//资产安全等级
    private String pwdSign;//交易密码
    private String runnDays;//运行天数字符串
    private String bandSign;//银行卡

    /**
     * Defaults to 0 when never set, which reads the same as having no unread messages.
     */
    private int unReadMSize;//未读信息个数
    /**
     * All three booleans default to false when never set, so an absent value cannot be told apart
     * from an explicit false.
     */
    private boolean needPwd;
    private boolean needBankCard;
    private boolean morePowers;

    public int getUnReadMSize() {
        return unReadMSize;
    }

    public void setUnReadMSize(int unReadMSize) {
        this.unReadMSize = unReadMSize;
    }

    public String getBandSign() {
        return bandSign;
    }

    public void setBandSign(String bandSign) {
        this.bandSign = bandSign;
    }

    public String getPwdSign() {
        return pwdSign;
    }

    public void setPwdSign(String pwdSign) {
        this.pwdSign = pwdSign;
    }

    public String getRunnDays() {
        return runnDays;
    }

    public void setRunnDays(String runnDays) {
        this.runnDays = runnDays;
    }

    public String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public String getPayable_unit() {
        return payable_unit;
    }

    public void setPayable_unit(String payable_unit) {
        this.payable_unit = payable_unit;
    }

    public String getPayable_date() {
        return payable_date;
    }

    public void setPayable_date(String payable_date) {
        this.payable_date = payable_date;
    }


    /**
     * Boolean getters use the "is" prefix while the setters drop it, as with isNeedPwd and
     * setNeedPwd.
     */
    public boolean isNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public boolean isNeedBankCard() {
        return needBankCard;
    }

    public void setNeedBankCard(boolean needBankCard) {
        this.needBankCard = needBankCard;
    }

    public String getAssetRatio() {
        return assetRatio;
    }

    public void setAssetRatio(String assetRatio) {
        this.assetRatio = assetRatio;
    }

    public boolean isMorePowers() {
        return morePowers;
    }

    public void setMorePowers(boolean morePowers) {
        this.morePowers = morePowers;
    }

}
