/*
 * One home news item filled by Gson, which matches the upper-case field names to JSON keys by
 * name; the class has no setters.
 */
package com.lanbenix.ZMXG.model;

/**
 * 首页新闻
 */
public class InformationModel {
    private String ID;
    private String IMG;
    private String TITLE;
    private String UPD_DATE;

    public String getID() {
        return ID;
    }

    public String getIMG() {
        return IMG;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getUPD_DATE() {
        return UPD_DATE;
    }
}
