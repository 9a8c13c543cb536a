// Stand-in for Firebase's messaging service: a plain Service whose onMessageReceived a run calls
// with a push that the API stand-in kept, as the device would on delivery.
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
