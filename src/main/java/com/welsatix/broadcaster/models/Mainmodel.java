/*
 * Acts as the common JSON response wrapper that Gson fills: a success flag and message, plus
 * optional parts such as campaign, plan and gateway lists, single campaign and gateway details, an
 * SMS budget and an auth key. Any part not present in a given response stays at its default.
 * Unlike its nested types, it does not implement Serializable. The only constructor takes title,
 * type and description, so the class has no no-argument constructor.
 */
package com.welsatix.broadcaster.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Mainmodel {
    /**
     * A primitive boolean, so a missing key reads as false rather than null.
     */
    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("authKey")
    @Expose
    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }



    /**
     * With no no-argument constructor, Gson creates instances without running field initializers,
     * so these "= null" values come from Java defaults, not from these lines.
     */
    @SerializedName("campaignsList")
    @Expose
    private List<CampaignsList> campaignsList = null;
    @SerializedName("plansList")
    @Expose
    private List<PlansList> plansList = null;
    @SerializedName("gatewaysList")
    @Expose
    private List<GatewaysList> gatewaysList = null;

    /**
     * title, description and type have no getters or setters here; they are set only by the
     * constructor or by Gson.
     */
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("type")
    @Expose
    private String type;


    @SerializedName("campaignId")
    @Expose
    private String campaignId;

    @SerializedName("campaignDetail")
    @Expose
    private CampaignsList campaignDetail;

    @SerializedName("gatewayDetail")
    @Expose
    private GatewaysList gatewayDetail;

    /**
     * The JSON key is spelled "smsBuget" while the field is smsBudget; the annotation links the
     * two.
     */
    @SerializedName("smsBuget")
    @Expose
    private SmsBudget smsBudget;

    /**
     * The arguments arrive as title, type, description, but are stored in a different order;
     * callers must pass type second.
     */
    public Mainmodel(String title, String type, String description) {
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public List<PlansList> getPlansList() {
        return plansList;
    }

    public void setPlansList(List<PlansList> plansList) {
        this.plansList = plansList;
    }

    public SmsBudget getSmsBudget() {
        return smsBudget;
    }

    public void setSmsBudget(SmsBudget smsBudget) {
        this.smsBudget = smsBudget;
    }

    public GatewaysList getGatewayDetail() {
        return gatewayDetail;
    }

    public void setGatewayDetail(GatewaysList gatewayDetail) {
        this.gatewayDetail = gatewayDetail;
    }

    public List<GatewaysList> getGatewaysList() {
        return gatewaysList;
    }

    public void setGatewaysList(List<GatewaysList> gatewaysList) {
        this.gatewaysList = gatewaysList;
    }

    public CampaignsList getCampaignDetail() {
        return campaignDetail;
    }

    public void setCampaignDetail(CampaignsList campaignDetail) {
        this.campaignDetail = campaignDetail;
    }

    public List<CampaignsList> getCampaignsList() {
        return campaignsList;
    }

    public void setCampaignsList(List<CampaignsList> campaignsList) {
        this.campaignsList = campaignsList;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
