/*
 * Holds app version information: a version string, a force-update flag, a download link, an update
 * message and a bankSwitch string, with plain accessors.
 */
package com.lanbenix.weshop.ZMXG.model;

public class VersionModel {
    /**
     * The version is text, so comparing versions needs parsing by the caller; plain string
     * comparison orders "1.10" before "1.9".
     */
    private String android;//安卓版本号
    /**
     * Defaults to false, so when the flag is never set no forced update is indicated.
     */
    private boolean android_force_update;//安卓是否强制更新
    private String android_download_link;//安卓下载地址
    private String android_update_message;//安卓更新消息

    /**
     * Kept as a string rather than a boolean, and passed through unchanged.
     */
    private String bankSwitch;
    public String getBankSwitch() {
        return bankSwitch;
    }

    public void setBankSwitch(String bankSwitch) {
        this.bankSwitch = bankSwitch;
    }

    public boolean isAndroid_force_update() {
        return android_force_update;
    }

    public void setAndroid_force_update(boolean android_force_update) {
        this.android_force_update = android_force_update;
    }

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
