package com.welsatix.broadcaster.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of a campaign's "campaignImages"; imageUrl is the file path the GetImage address takes.
 * Serializable so the list can travel in an Intent.
 */
public class CampaignDetailsImages implements Serializable {
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
