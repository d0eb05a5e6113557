/*
 * Holds the data for the home screen: sign-in counts and today's sign-in status as strings, a
 * supplement count as an int, and a list of InformationModel news items. Each field has a plain
 * getter and setter.
 */
package com.lanbenix.ZMXG.model;

import java.util.List;

public class HomeModel {

    //签到当月
    private String signCount;
    //签到状态(“0”:未完成签到,“1”:当天已签到)
    private String signTodaySign;
    //资料补充条数
    private int supplementCnt;
    //连续签到天数
    private String signDaysCnt;
    //新闻列表
    private List<InformationModel> infoList;

    public String getSignCount() {
        return signCount;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    public String getSignTodaySign() {
        return signTodaySign;
    }

    public void setSignTodaySign(String signTodaySign) {
        this.signTodaySign = signTodaySign;
    }

    /**
     * The only primitive field, so it reads 0 rather than null when never set.
     */
    public int getSupplementCnt() {
        return supplementCnt;
    }

    public void setSupplementCnt(int supplementCnt) {
        this.supplementCnt = supplementCnt;
    }

    public String getSignDaysCnt() {
        return signDaysCnt;
    }

    public void setSignDaysCnt(String signDaysCnt) {
        this.signDaysCnt = signDaysCnt;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model; it is null
     * until setInfoList is called.
     */
    public List<InformationModel> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InformationModel> infoList) {
        this.infoList = infoList;
    }


}
