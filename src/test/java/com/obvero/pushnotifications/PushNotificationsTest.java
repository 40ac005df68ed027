/*
 * Feeds Firebase messaging intents to the app's messaging service and checks where each one goes.
 * While the app is focused, messages go to the Unity receiver. While it is not focused, a
 * notification is posted, but only with permission and a title, and its tap intent is read back
 * through the notification manager. Tokens reach Unity only when Google Play services are
 * installed. Focus is reset after every test.
 */
package com.obvero.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.imagepicker.CustomUnityPlayerActivity;
import com.obvero.GameTest;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PushNotificationsTest extends GameTest {
    private static final String UNITY = "NotificationManagerCallbacksBehaviour";

    /**
     * Builds the real service and hands it the intent as a start command, the same way a delivered
     * message or a new token arrives.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildService(ObveroFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * title and alert become the notification's title and text, custom is the JSON handed on as
     * data, and licon names an icon that does not exist.
     */
    private static Intent message(String title) {
        return new Intent().putExtra("google.message_id", "m1").putExtra("from", "sender")
                .putExtra("title", title).putExtra("alert", "World").putExtra("custom", "{\"reward\":5}").putExtra("licon", "no_such_icon");
    }

    private List<Notification> posted() {
        return shadowOf(activity.getSystemService(android.app.NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void whileFocusedMessagesGoToUnity() {
        NotificationManager.getInstance().onApplicationFocus(true);
        deliver(message("Hello"));

        // Forwarded instead of posted: notification_id -1 and an empty channel_id show that no
        // notification was made.
        assertEquals(List.of("{\"notification_id\":-1,\"channel_id\":\"\",\"data\":{\"reward\":5}}"),
                UnityPlayer.messagesTo(UNITY, "OnMessageReceived"));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void unfocusedMessagesArePostedAndTheTapIsReadBack() {
        // Unfocused and without POST_NOTIFICATIONS, nothing is posted.
        deliver(message("Hello"));
        assertTrue(posted().isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Even with the permission, a message without a title is not posted.
        deliver(message(null));
        assertTrue(posted().isEmpty());
        deliver(message("Hello"));

        var notification = posted().get(0);
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("World", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("fcm_fallback_notification_channel", notification.getChannelId());
        // The fallback channel and the default small icon are used, and a large icon is still set
        // even though licon names no real drawable.
        assertEquals(activity.getResources().getIdentifier("ic_stat_default_small", "drawable", activity.getPackageName()),
                notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // A posted message is not also sent to Unity when it arrives.
        assertTrue(UnityPlayer.messagesTo(UNITY, "OnMessageReceived").isEmpty());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CustomUnityPlayerActivity.class.getName(), tap.getComponent().getClassName());
        // Delivering the tap to the activity makes its payload readable, now with the real
        // notification id and channel.
        controller.newIntent(tap);
        assertEquals("{\"notification_id\":" + tap.getIntExtra("notification_id", 0)
                        + ",\"channel_id\":\"fcm_fallback_notification_channel\",\"data\":{\"reward\":5}}",
                NotificationManager.getInstance().getLastNotificationIntent());
    }

    @Test
    public void tokensGoToUnityOnceGooglePlayServicesAreThere() throws Exception {
        NotificationManager.getInstance().requestToken();
        idle();
        // Without Google Play services, the token request sends nothing.
        assertTrue(UnityPlayer.messagesTo(UNITY, "OnTokenReceived").isEmpty());

        installPackage("com.google.android.gms");
        NotificationManager.getInstance().requestToken();
        String token = await(UNITY, "OnTokenReceived").get(0);
        // The token sent to Unity must be the one FirebaseMessaging reports.
        assertEquals(token, com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult());

        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token"));
        // A new-token intent is forwarded too, after the first token.
        assertEquals(List.of(token, "new-token"), UnityPlayer.messagesTo(UNITY, "OnTokenReceived"));
    }

    @After
    public void unfocus() {
        // Puts focus back to false, the state the unfocused test relies on without setting it.
        NotificationManager.getInstance().onApplicationFocus(false);
    }
}
