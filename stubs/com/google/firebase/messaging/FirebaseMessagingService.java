package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase Cloud Messaging's service: the host delivers messages by calling
 * onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
