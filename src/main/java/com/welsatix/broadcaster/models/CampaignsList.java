/*
 * Holds one campaign record as Gson maps it from JSON, with each private field bound to a JSON key
 * by @SerializedName and reached through a getter and setter pair. It implements Serializable, so
 * a whole instance, including its image list, can be written with Java serialization, for example
 * into an Intent extra. Counts, rates, dates and identifiers are strings, and credits and the step
 * counter are Integer. Description and URL are typed Object, so they hold whatever JSON value Gson
 * reads for those keys.
 */
package com.welsatix.broadcaster.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CampaignsList implements Serializable {
    @SerializedName("campaignId")
    @Expose
    private String campaignId;

    /**
     * Integer rather than int, so a missing or null key leaves null here, and unboxing that null
     * into an int throws NullPointerException.
     */
    @SerializedName("advertiserId")
    @Expose
    private Integer advertiserId;

    @SerializedName("createdOn")
    @Expose
    private String createdOn;

    @SerializedName("updatedOn")
    @Expose
    private String updatedOn;

    @SerializedName("campaignType")
    @Expose
    private String campaignType;

    @SerializedName("campaignTitle")
    @Expose
    private String campaignTitle;

    /**
     * Typed Object, so Gson picks the Java type from the JSON value: a string gives String, a
     * number gives Double, and an object gives a map.
     */
    @SerializedName("campaignDescription")
    @Expose
    private Object campaignDescription;

    @SerializedName("campaignBody")
    @Expose
    private String campaignBody;

    @SerializedName("campaignUrl")
    @Expose
    private Object campaignUrl;

    @SerializedName("campaignAudiance")
    @Expose
    private String campaignAudiance;

    /**
     * Kept as text; callers must parse it themselves before doing any arithmetic with it.
     */
    @SerializedName("characterCount")
    @Expose
    private String characterCount;

    @SerializedName("wordCount")
    @Expose
    private String wordCount;

    /**
     * Stored as a string, unlike the Integer credit fields next to it.
     */
    @SerializedName("perMessageRate")
    @Expose
    private String perMessageRate;

    @SerializedName("perMessageCredit")
    @Expose
    private Integer perMessageCredit;

    @SerializedName("totalCredit")
    @Expose
    private Integer totalCredit;

    @SerializedName("campaignStatus")
    @Expose
    private String campaignStatus;

    /**
     * Held as the raw string from the JSON; no date parsing happens in this class.
     */
    @SerializedName("campaignSchedule")
    @Expose
    private String campaignSchedule;

    @SerializedName("stepCounter")
    @Expose
    private Integer stepCounter;

    @SerializedName("gatewayId")
    @Expose
    private String gatewayId;



    /**
     * The JSON key "campaignImages" maps to this field, whose Java name differs. It is public as
     * well as having accessors.
     */
    @SerializedName("campaignImages")
    @Expose
    public ArrayList<CampaignDetailsImages> campaignDetailsImages = null;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    /**
     * Returns the list itself, not a copy, so changes through it are seen by this object.
     */
    public ArrayList<CampaignDetailsImages> getCampaignDetailsImages() {
        return campaignDetailsImages;
    }

    public void setCampaignDetailsImages(ArrayList<CampaignDetailsImages> campaignDetailsImages) {
        this.campaignDetailsImages = campaignDetailsImages;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public Integer getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(Integer advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public Object getCampaignDescription() {
        return campaignDescription;
    }

    public void setCampaignDescription(Object campaignDescription) {
        this.campaignDescription = campaignDescription;
    }

    public String getCampaignBody() {
        return campaignBody;
    }

    public void setCampaignBody(String campaignBody) {
        this.campaignBody = campaignBody;
    }

    public Object getCampaignUrl() {
        return campaignUrl;
    }

    public void setCampaignUrl(Object campaignUrl) {
        this.campaignUrl = campaignUrl;
    }

    public String getCampaignAudiance() {
        return campaignAudiance;
    }

    public void setCampaignAudiance(String campaignAudiance) {
        this.campaignAudiance = campaignAudiance;
    }

    public String getCharacterCount() {
        return characterCount;
    }

    public void setCharacterCount(String characterCount) {
        this.characterCount = characterCount;
    }

    public String getWordCount() {
        return wordCount;
    }

    public void setWordCount(String wordCount) {
        this.wordCount = wordCount;
    }

    public String getPerMessageRate() {
        return perMessageRate;
    }

    public void setPerMessageRate(String perMessageRate) {
        this.perMessageRate = perMessageRate;
    }

    public Integer getPerMessageCredit() {
        return perMessageCredit;
    }

    public void setPerMessageCredit(Integer perMessageCredit) {
        this.perMessageCredit = perMessageCredit;
    }

    public Integer getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(Integer totalCredit) {
        this.totalCredit = totalCredit;
    }

    public String getCampaignStatus() {
        return campaignStatus;
    }

    public void setCampaignStatus(String campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public String getCampaignSchedule() {
        return campaignSchedule;
    }

    public void setCampaignSchedule(String campaignSchedule) {
        this.campaignSchedule = campaignSchedule;
    }

    public Integer getStepCounter() {
        return stepCounter;
    }

    public void setStepCounter(Integer stepCounter) {
        this.stepCounter = stepCounter;
    }

}
