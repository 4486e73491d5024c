package com.welsatix.auth.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Advertiser/... calls in ApiInterface. A missing "success" reads as false.
 */
public class Authmainmodel {
    @SerializedName("success")
    @Expose
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
