package com.welsatix.broadcaster.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image picked for a new campaign; imagePath is its content URI as text. Serializable so the
 * list can travel in an Intent.
 */
public class CampaignImage implements Serializable {
    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
