/*
 * Firebase messaging service that passes each received message, with itself as the context, and
 * each new registration token to the shared NotificationManager instance.
 */
package com.obvero.pushnotifications;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ObveroFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        NotificationManager.getInstance().onMessageReceived(remoteMessage, this);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        NotificationManager.getInstance().onTokenReceived(token);
    }
}
