// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging), a
// Google-hosted service with no registry copy here. A plain Service: the system (or a test) starts
// it with an Intent of ACTION_MESSAGING_EVENT. An Intent carrying EXTRA_NEW_TOKEN hands that token
// to onNewToken (FirebaseInstanceId sends one when it makes this install's token); any other Intent
// is a push, whose extras become the RemoteMessage given to onMessageReceived. Both run on the
// main thread, in onStartCommand.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public FirebaseMessagingService() {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String token = intent.getStringExtra(EXTRA_NEW_TOKEN);
            if (token != null)
                onNewToken(token);
            else
                onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Started only, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
