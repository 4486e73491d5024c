package com.welsatix.auth.utils;

import android.app.Application;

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
    }

}
