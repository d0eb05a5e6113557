/*
 * Holds the Android version check data: version string, download link, update text, a
 * forced-update flag and a bankSwitch string, each with a plain getter and setter.
 */
package com.lanbenix.ZMXG.model;

public class VersionModel {
    private String android;                         //	String	Android版本号
    private String android_download_link;           //	String	Android下载地址
    private String android_update_message;          //	String	Android更新描述
    private boolean android_force_update;           //	boolean	是否强制更新
    private String bankSwitch;                      //  判断用介质

    /**
     * Returned exactly as stored; this class gives the value no meaning or range.
     */
    public String getBankSwitch() {
        return bankSwitch;
    }

    public void setBankSwitch(String bankSwitch) {
        this.bankSwitch = bankSwitch;
    }

    /**
     * A primitive boolean, so a value that was never set reads as false, which means no forced
     * update.
     */
    public boolean isAndroid_force_update() {
        return android_force_update;
    }

    public void setAndroid_force_update(boolean android_force_update) {
        this.android_force_update = android_force_update;
    }

    /**
     * The version is kept as a string, so comparing it with an installed version needs parsing by
     * the caller.
     */
    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getAndroid_download_link() {
        return android_download_link;
    }

    public void setAndroid_download_link(String android_download_link) {
        this.android_download_link = android_download_link;
    }

    public String getAndroid_update_message() {
        return android_update_message;
    }

    public void setAndroid_update_message(String android_update_message) {
        this.android_update_message = android_update_message;
    }
}
