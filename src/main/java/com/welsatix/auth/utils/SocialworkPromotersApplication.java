package com.welsatix.auth.utils;

import android.app.Application;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.welsatix.auth.service_api.ApiServer;

/**
 * onCreate runs once per process, before any activity is created.
 */
public class SocialworkPromotersApplication extends Application {


    public boolean lockScreenShow = false;
    public int notificationId = 1989;
    public static final String SOCIAL_WORK_PREF = "SOCIAL_WORK_PREF";

    @Override
    public void onCreate() {
        super.onCreate();
        /**app signature generation **/
        AppSignatureHelper appSignature = new AppSignatureHelper(SocialworkPromotersApplication.this);
        // Runs at every process start, before the first screen appears.
        appSignature.getAppSignatures();
        // Pictures come from the same backend as the API calls, so they follow the api.server setting.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
                @Override
                public Request transformRequest(Request request) {
                    if (request.uri == null || !String.valueOf(request.uri.getScheme()).startsWith("http")) {
                        return request;
                    }
                    return request.buildUpon().setUri(Uri.parse(ApiServer.url(request.uri.toString()))).build();
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // A second start in the same process (as on the test host) keeps the first instance.
        }
    }

}
