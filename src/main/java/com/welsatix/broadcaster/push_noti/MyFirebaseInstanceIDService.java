/*
 * Subclasses Firebase's instance-ID service to receive token-refresh callbacks; the override and
 * the private send helper contain no statements, so nothing happens on refresh.
 */
package com.welsatix.broadcaster.push_noti;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    String refreshedToken;

    @Override
    public void onTokenRefresh() {
    }

    private void sendRegistrationToServer(String token) {
    }
}
