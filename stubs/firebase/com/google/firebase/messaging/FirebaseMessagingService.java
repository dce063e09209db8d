// Stand-in for Firebase messaging's FirebaseMessagingService (not served here; see README). Push
// delivery is Google's service, which is not here: whoever plays it (a test, the start) creates the
// service and calls onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
