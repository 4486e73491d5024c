package com.welsatix.auth.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.welsatix.auth.service_api.ApiServer;
import com.welsatix.auth.service_api.RequestURL;
import com.welsatix.auth.utils.AppConstant;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the v2 API base (RequestURL.BASE_URL_TEST_1, through ApiServer), with Gson. Each
 * request carries "Authorization: Bearer " + AppConstant.Auth_TOKEN as it reads at request time.
 * com.welsatix.broadcaster.retrofit.ApiClient is this class under the broadcaster's name.
 */
public class ApiClient {

    public static Retrofit getClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String token = AppConstant.Auth_TOKEN;
                        if (token != null && !token.isEmpty()) {
                            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        // Callbacks run on the main thread, as Retrofit does by itself on a device; off a device
        // (the Robolectric host) it would otherwise call back on OkHttp's thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(ApiServer.url(RequestURL.BASE_URL_TEST_1))
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainThread.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
