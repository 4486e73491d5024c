package com.welsatix.broadcaster.retrofit;

import com.welsatix.broadcaster.utils.AppConstant;

import retrofit2.Retrofit;

/**
 * The broadcaster's Retrofit client: the one of com.welsatix.auth.retrofit.ApiClient, sending this
 * package's AppConstant.Auth_TOKEN.
 */
public class ApiClient extends com.welsatix.auth.retrofit.ApiClient {

    public static Retrofit getClient() {
        return getClient(new TokenSource() {
            @Override
            public String token() {
                return AppConstant.Auth_TOKEN;
            }
        });
    }
}
