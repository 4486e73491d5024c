// Stand-in for FirebaseInstanceIdService of Firebase Instance ID (com.google.firebase:firebase-iid),
// because the push-token service can't be had here and no package registry reachable here serves
// that library. A bound-less Service whose token never refreshes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push-token service; onTokenRefresh is what a subclass overrides.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
