/*
 * Fetches the Firebase Messaging token asynchronously and sends it to OnPushTokenReceived on
 * PushTokenCallback. On failure it sends an empty string instead.
 */
package com.obvero;

import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayer;

public class PushTokenUtils {
    public static void getPushToken()
	{
		FirebaseMessaging.getInstance()
				.getToken()
				.addOnCompleteListener(task -> {
					if (!task.isSuccessful())
					{
						UnityPlayer.UnitySendMessage("PushTokenCallback", "OnPushTokenReceived", "");
						return;
					}
					var token = task.getResult();
					UnityPlayer.UnitySendMessage("PushTokenCallback", "OnPushTokenReceived", token);
				});
    }
}
