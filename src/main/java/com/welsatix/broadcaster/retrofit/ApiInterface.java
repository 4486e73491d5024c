/*
 * Declares the Retrofit endpoints for campaigns, subscription plans, auth keys and SMS gateways.
 * Paths carry no leading slash, so Retrofit resolves them against the base URL of the instance
 * that creates this interface. Every call returns a Mainmodel.
 */
package com.welsatix.broadcaster.retrofit;

import com.welsatix.broadcaster.models.Mainmodel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * The same Mainmodel type is serialized as the request body by the Retrofit converter and is
     * also used for the reply.
     */
    @POST("Advertiser/AddCampaign-Step1")
    Call<Mainmodel> createCampaign(@Body Mainmodel mainmodel);

    @GET("Advertiser/GetAdvertiserCampaigns")
    Call<Mainmodel> getadvertiserCampaigns();


    /**
     * Retrofit adds the argument as a URL-encoded category query parameter, and a null argument
     * leaves the parameter out.
     */
    @GET("Subscriptions/GetAllSubscriptionPlansList")
    Call<Mainmodel> getPlans(@Query("category") String category);


    @GET("Advertiser/GenerateAuthKey")
    Call<Mainmodel> getauthkey();

    @GET("Advertiser/GetAdvertiserCampaignDetail")
    Call<Mainmodel> getCampaignDetails(@Query("campaignId") String campaignId);

    @GET("Advertiser/GetAdvertiserSmsGateways")
    Call<Mainmodel> getAdvertiserGateways();

    @GET("Advertiser/GetGatewayDetail")
    Call<Mainmodel> getgatewaydetail(@Query("GatewayId") String gatewayId);

    @GET("Advertiser/ChangeAuthKey")
    Call<Mainmodel> getchangeauthkey(@Query("gatewayId") String gatewayId);

    @GET("Advertiser/GetAdvertiserActiveSmsGateways")
    Call<Mainmodel> getAdvertiserActiveSmsGateways();

    @GET("Advertiser/GetAdvertiserSmsTotal")
    Call<Mainmodel> getsmstotal(@Query("campaignId") String campaignId);



}
