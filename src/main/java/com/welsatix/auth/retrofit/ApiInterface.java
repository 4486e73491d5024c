/*
 * Declares two parameterless Retrofit GET endpoints, each returning an unexecuted Call whose
 * response body is converted to Authmainmodel.
 */
package com.welsatix.auth.retrofit;

import com.welsatix.auth.models.Authmainmodel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {

    @GET("Advertiser/isAdvertiserAccountExist")
    Call<Authmainmodel> getadvertiser_acount();

    @GET("Advertiser/RegisterAdvertiser")
    Call<Authmainmodel> register_advertiser();


}
