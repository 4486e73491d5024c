package com.welsatix.broadcaster.retrofit;

/**
 * The broadcaster's Retrofit client: the one of com.welsatix.auth.retrofit.ApiClient, sending
 * com.welsatix.auth.utils.AppConstant.Auth_TOKEN, which the broadcaster screens set from the saved
 * token before each call.
 */
public class ApiClient extends com.welsatix.auth.retrofit.ApiClient {
}
