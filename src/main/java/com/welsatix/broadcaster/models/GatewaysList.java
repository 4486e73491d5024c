package com.welsatix.broadcaster.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GatewaysList implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("clientType")
    @Expose
    private String clientType;

    @SerializedName("clientId")
    @Expose
    private String clientId;

    @SerializedName("clientName")
    @Expose
    private String clientName;

    /**
     * The field name and its JSON key both read "diplayName"; if the field is renamed, the
     * annotation value must stay as it is to keep matching the JSON.
     */
    @SerializedName("diplayName")
    @Expose
    private String diplayName;

    @SerializedName("welcomeMSG")
    @Expose
    private String welcomeMSG;

    @SerializedName("senderId")
    @Expose
    private String senderId;

    @SerializedName("authKey")
    @Expose
    private String authKey;

    @SerializedName("otpAutoreadHashkey")
    @Expose
    private String otpAutoreadHashkey;

    /**
     * consumed, allotted and balance are strings, so any comparison or sum needs parsing by the
     * caller, which must handle text that is not a number.
     */
    @SerializedName("consumed")
    @Expose
    private String consumed;

    @SerializedName("allotted")
    @Expose
    private String allotted;

    /**
     * A boxed Double: null when the key is missing, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("rate")
    @Expose
    private Double rate;

    /**
     * The flag is text, not a boolean, so callers must compare it against whatever string values
     * the JSON sends.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;

    @SerializedName("balance")
    @Expose
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getDiplayName() {
        return diplayName;
    }

    public void setDiplayName(String diplayName) {
        this.diplayName = diplayName;
    }

    public String getWelcomeMSG() {
        return welcomeMSG;
    }

    public void setWelcomeMSG(String welcomeMSG) {
        this.welcomeMSG = welcomeMSG;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getOtpAutoreadHashkey() {
        return otpAutoreadHashkey;
    }

    public void setOtpAutoreadHashkey(String otpAutoreadHashkey) {
        this.otpAutoreadHashkey = otpAutoreadHashkey;
    }

    public String getConsumed() {
        return consumed;
    }

    public void setConsumed(String consumed) {
        this.consumed = consumed;
    }

    public String getAllotted() {
        return allotted;
    }

    public void setAllotted(String allotted) {
        this.allotted = allotted;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
