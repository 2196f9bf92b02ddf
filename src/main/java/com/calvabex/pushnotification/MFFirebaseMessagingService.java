package com.calvabex.pushnotification;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The app's messaging service: Firebase Cloud Messaging hands each message here; it is posted
 * while the user has push switched on.
 */
public class MFFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        if (PushMessageHandler.isPushEnabled()) {
            PushMessageHandler.sendNotification(this, message);
        }
    }
}
