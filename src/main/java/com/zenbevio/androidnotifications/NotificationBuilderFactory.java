package com.zenbevio.androidnotifications;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilderFactory
{
    /**
     * Building with a channel id needs API level 26.
     */
    public static Notification.Builder createBuilder(Context context, String channelId)
    {
        return new Notification.Builder(context, channelId);
    }
}
