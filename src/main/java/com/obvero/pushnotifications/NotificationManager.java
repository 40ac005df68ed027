/*
 * Receives push messages and token events and routes them either to Unity or to the system tray
 * through one shared instance. The messaging service passes each message to onMessageReceived,
 * which stores the context. While the app is focused it then sends a JSON string to a Unity
 * object; otherwise it builds a notification whose tap reopens the launch activity with the
 * message extras attached. getLastNotificationIntent later reads those extras back from the
 * current Unity activity. Helpers that use currentContext need onMessageReceived to have run
 * first.
 */
package com.obvero.pushnotifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

public class NotificationManager {
    /**
     * Fixed channel id: created on the first notification if absent, and also stored in each
     * launch intent as channel_id.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "fcm_fallback_notification_channel";
    private static final String NOTIFICATION_CHANNEL_NAME = "Miscellaneous";
    /**
     * Unity game object that receives the OnMessageReceived, OnTokenReceived and
     * OnTokenFailedToReceive calls.
     */
    private static final String UNITY_GO_NAME = "NotificationManagerCallbacksBehaviour";

    private static final String EXTRA_FROM = "google.message_id";
    private static final String EXTRA_MESSAGE_ID_KEY = "google.message_id";
    private static final String EXTRA_MESSAGE_ID_KEY_SERVER = "message_id";

    /**
     * Lazily created by getInstance and shared by the messaging service and the Unity-side
     * callers.
     */
    private static NotificationManager instance = null;

    private Random random = new Random();

    /**
     * Set on each handled message and read by the notification, icon and launch-activity helpers.
     */
    private Context currentContext;

    /**
     * Cached after the first successful lookup; if no activity resolves it stays null and is
     * looked up again on the next call.
     */
    private String launchActivityClassName = null;

    /**
     * Updated through onApplicationFocus; decides whether a message goes to Unity or becomes a
     * notification.
     */
    private boolean isFocused;

    /**
     * Builds the tap action; returning null here makes sendNotification drop the message.
     */
    private PendingIntent createPendingIntent(RemoteMessage remoteMessage, int notificationId) {
        String name = getLaunchActivityClassName();

        if(name == null) {
            Log.e("tdssdk", "[TDSSDK][PushNotifications] Failed to get launchActivity class name");
            return null;
        }

        Intent launchIntent = new Intent().setClassName(currentContext.getPackageName(), name);

        // Copies the message payload so that getLastNotificationIntent can find the message id and
        // custom data after launch.
        launchIntent.putExtras(remoteMessage.toIntent());
        launchIntent.putExtra("notification_id", notificationId);
        launchIntent.putExtra("channel_id", NOTIFICATION_CHANNEL_ID);

        // Reuses an existing activity instance at the top of the task instead of stacking a new
        // one.
        launchIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        // Newer Android requires PendingIntents to declare mutability; FLAG_UPDATE_CURRENT
        // refreshes the extras if a request code repeats.
        var flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        // Using the notification id as the request code keeps each notification's PendingIntent
        // and extras apart.
        return PendingIntent.getActivity(currentContext.getApplicationContext(),
                notificationId,
                launchIntent,
                flags);
    }

    /**
     * Returns null when the name doesn't resolve or decoding throws, so callers can fall back to
     * another icon.
     */
    private Bitmap getBitmapFromResourceName(String resourceName) {
        try {
            int iconId = getResourceIcon(resourceName);

            if (iconId != 0) {
                return BitmapFactory.decodeResource(currentContext.getResources(), iconId);
            }
        } catch (Throwable e) {
        }

        return null;
    }

    private int getDrawableId(String resourceName) {
        return currentContext.getResources().getIdentifier(resourceName, "drawable", currentContext.getPackageName());
    }

    public static NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }

        return instance;
    }

    /**
     * Returns null when the payload has no licon key; otherwise it tries that drawable, then
     * ic_stat_default_large.
     */
    private Bitmap getLargeIcon(Map<String, String> data) {
        if (!data.containsKey("licon")) {
            return null;
        }

        var result = getBitmapFromResourceName(data.get("licon"));

        if (result == null) {
            result = getBitmapFromResourceName("ic_stat_default_large");
        }

        return result;
    }

    /**
     * nextInt(10000) yields 0 to 9999, so ids run from 10001 to 20000.
     */
    private int getRandomNotificationId() {
        return random.nextInt(10000) + 10001;
    }

    /**
     * Resolves a drawable by name, first from the app package at runtime and then by reflection on
     * a public static field of that name in R.drawable. Returns 0 for null, rejected or unknown
     * names.
     */
    private int getResourceIcon(String resourceName) {
        if (resourceName == null)
            return 0;

        // Trims whitespace from the payload before the name is checked and looked up.
        resourceName = resourceName.trim();

        if (!isValidResourceName(resourceName))
            return 0;

        // getIdentifier returns 0 for an unknown name, which sends the lookup on to reflection.
        final int dynamicIcon = getDrawableId(resourceName);

        if (dynamicIcon != 0) {
            return dynamicIcon;
        }

        try {
            Class res = R.drawable.class;
            Field field = res.getField(resourceName);
            // The field is static, so null is passed as the instance; a missing field throws and
            // yields 0.
            return field.getInt(null);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Prefers ic_stat_default_small and falls back to the application icon.
     */
    private int getSmallIcon() {
        int resourceIcon = getResourceIcon("ic_stat_default_small");
        if (resourceIcon == 0) {
            resourceIcon = currentContext.getApplicationInfo().icon;
        }

        return resourceIcon;
    }

    private boolean isValidResourceName(String resourceName) {
        return resourceName != null && !resourceName.matches("^[0-9]");
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        // Without the POST_NOTIFICATIONS grant the message is dropped with no log and no Unity
        // callback.
        boolean hasPermission = ContextCompat.checkSelfPermission(currentContext, android.Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
        if(!hasPermission)
            return;

        var notificationManager = NotificationManagerCompat.from(currentContext);

        // The channel is created only once; later messages reuse it.
        if (notificationManager.getNotificationChannelCompat(NOTIFICATION_CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                    new NotificationChannelCompat.Builder(NOTIFICATION_CHANNEL_ID,
                            android.app.NotificationManager.IMPORTANCE_DEFAULT)
                            .setName(NOTIFICATION_CHANNEL_NAME)
                            .build()
            );
        }

        int notificationId = getRandomNotificationId();

        var data = remoteMessage.getData();
        // The payload's title and alert keys become the notification's title and text.
        String title = data.get("title");
        String body = data.get("alert");
        int smallIcon = getSmallIcon();
        Bitmap largeIcon = getLargeIcon(data);

        var pendingIntent = createPendingIntent(remoteMessage, notificationId);

        if(pendingIntent == null)
            return;

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(currentContext, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setSmallIcon(smallIcon)
                        .setContentIntent(pendingIntent);

        if(largeIcon != null)
            notificationBuilder.setLargeIcon(largeIcon);

        // The same random id is used as the PendingIntent request code and as the notification_id
        // extra.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Resolves, through PackageManager, the activity that the package's launcher intent opens.
     */
    public String getLaunchActivityClassName() {
        if(launchActivityClassName != null)
            return launchActivityClassName;

        var pm = currentContext.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(currentContext.getPackageName());

        if (launchIntent != null) {
            var info = pm.resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (info != null && info.activityInfo != null) {
                launchActivityClassName =  info.activityInfo.name;
            }
        }

        return launchActivityClassName;
    }

    /**
     * Method retrieves last notification intent
     * @returns string serialized notification intent or null if intent doesn't present (format: {"notification_id":%s,"channel_id":"%s","data":%s})
     */
    public String getLastNotificationIntent() {
        // Reads the extras of the current Unity activity's intent.
        Bundle extras = UnityPlayer.currentActivity.getIntent().getExtras();
        if(extras == null)
            return null;

        // Returns null unless the extras carry google.message_id or message_id.
        String messageIdServer1 = extras.getString(EXTRA_MESSAGE_ID_KEY);
        String messageIdServer2 = extras.getString(EXTRA_MESSAGE_ID_KEY);

        if(messageIdServer2 == null)
            messageIdServer2 = extras.getString(EXTRA_MESSAGE_ID_KEY_SERVER);

        // getInt gives 0 when notification_id is missing.
        int notificationId = extras.getInt("notification_id");

        String channelId = extras.getString("channel_id");

        if(messageIdServer1 == null && messageIdServer2 == null)
            return null;

        // The custom value is inserted unquoted, so it must already be JSON text; with id 10500
        // and no custom key the result is
        // {"notification_id":10500,"channel_id":"fcm_fallback_notification_channel","data":{}}.
        String extraData = "{}";
        if(extras.containsKey("custom")) {
            extraData = extras.getString("custom");
        }

        // Generate data into JSON string
        return String.format("{\"notification_id\":%s,\"channel_id\":\"%s\",\"data\":%s}", notificationId, channelId, extraData);
    }

    public void onApplicationFocus(boolean isFocused) {
        this.isFocused = isFocused;
    }

    /**
     * Handles a received push message: forwards it to Unity while the app is focused, otherwise shows a notification
     *
     * @param remoteMessage instance of [RemoteMessage] object
     * @param context       context taken from [ObveroFirebaseMessagingService]
     */
    public void onMessageReceived(RemoteMessage remoteMessage, Context context) {
        var data = remoteMessage.getData();

        // Only messages with a 'title' field in the 'data' object are handled
        if (!data.containsKey("title")) {
            return;
        }

        // Stored before either branch so the notification helpers have a context.
        this.currentContext = context;

        // In foreground the message is forwarded to Unity instead of being shown
        if (UnityPlayer.currentActivity != null && isFocused) {

            // On the foreground path notification_id is -1 and channel_id is empty, marking a
            // message that was never shown as a notification.
            String extraData = "{}";
            if(data.containsKey("custom")) {
                extraData = data.get("custom").toString();
            }

            // Generate data into JSON string
            UnityPlayer.UnitySendMessage(UNITY_GO_NAME, "OnMessageReceived", String.format("{\"notification_id\":%s,\"channel_id\":\"%s\",\"data\":%s}", -1, "", extraData));
            return;
        }

        // Reached when the app is unfocused or no Unity activity exists, so a system notification
        // is shown instead.
        sendNotification(remoteMessage);
    }

    /**
     * Method sends received token to Unity side
     *
     * @param token received firebase push notification token
     */
    public void onTokenReceived(String token) {
        UnityPlayer.UnitySendMessage(UNITY_GO_NAME, "OnTokenReceived", token);
    }

    /**
     * Fetches the registration token asynchronously; the result reaches Unity through
     * onTokenReceived, or through OnTokenFailedToReceive with an empty string.
     */
    public void requestToken() {
        var availability = GoogleApiAvailability.getInstance();
        var playServiceAvailable = availability.isGooglePlayServicesAvailable(UnityPlayer.currentActivity.getApplicationContext());

        // When Play Services are unavailable, no Unity callback is sent at all.
        if(playServiceAvailable != ConnectionResult.SUCCESS) {
            Log.e("tdssdk", "[TDSSDK][PushNotifications] Google services unavailable, skipping request token operation");
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.e("tdssdk", "[TDSSDK][PushNotifications] Fetching FCM registration token failed", task.getException());
                UnityPlayer.UnitySendMessage(UNITY_GO_NAME, "OnTokenFailedToReceive", "");
                return;
            }

            var token = task.getResult();
            onTokenReceived(token);
        });
    }
}
