/*
 * A power station entry filled by Gson. statusCode is held as a string, so codes such as 501 must
 * be compared as text. cost is a string as well, so any arithmetic needs parsing first.
 */
package com.lanbenix.weshop.ZMXG.model;

/**
 * 电站, statusCode 501/502 有借款
 */
public class PowerStationModel {
    private String powerId;
    private String powerName;
    private String cost;
    private String supplier;
    private String statusCode;
    private String statusMessage;

    public String getPowerId() {
        return powerId;
    }

    public String getPowerName() {
        return powerName;
    }

    public String getCost() {
        return cost;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
