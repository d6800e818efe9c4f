package com.fenrania.pam;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseIIDService";

    private void storeToken(String token) {
        TokenStore.getInstance(getApplicationContext()).saveToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    /**
     * Every refreshed token is persisted through TokenStore. The user handlers read it back as
     * the access token before asking FCM for one.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        storeToken(token);
    }
}
