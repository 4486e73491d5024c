package com.welsatix.broadcaster.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one subscription plan of Mainmodel's "plansList". Missing keys leave their field
 * null.
 */
public class PlansList {
    @SerializedName("planName")
    @Expose
    private String planName;

    @SerializedName("planValidity")
    @Expose
    private String planValidity;

    @SerializedName("planDesc")
    @Expose
    private String planDesc;

    public String getPlanName() {
        return planName;
    }

    public String getPlanValidity() {
        return planValidity;
    }

    public String getPlanDesc() {
        return planDesc;
    }
}
