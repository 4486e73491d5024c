/*
 * Holds the SMS budget figures for one campaign as strings parsed by Gson: selected mobiles, SMS
 * count, total budget and campaign id. It is Serializable so it can be passed inside Serializable
 * parents or Intent extras.
 */
package com.welsatix.broadcaster.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmsBudget implements Serializable {
    @SerializedName("selectedMobiles")
    @Expose
    private String selectedMobiles;

    @SerializedName("smsCount")
    @Expose
    private String smsCount;

    /**
     * The JSON key is spelled "totalSMSBuget", and the field and its accessors use the same
     * spelling.
     */
    @SerializedName("totalSMSBuget")
    @Expose
    private String totalSMSBuget;

    @SerializedName("campaignId")
    @Expose
    private String campaignId;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getSelectedMobiles() {
        return selectedMobiles;
    }

    public void setSelectedMobiles(String selectedMobiles) {
        this.selectedMobiles = selectedMobiles;
    }

    public String getSmsCount() {
        return smsCount;
    }

    public void setSmsCount(String smsCount) {
        this.smsCount = smsCount;
    }

    public String getTotalSMSBuget() {
        return totalSMSBuget;
    }

    public void setTotalSMSBuget(String totalSMSBuget) {
        this.totalSMSBuget = totalSMSBuget;
    }
}
