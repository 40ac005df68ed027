package com.zenbevio.androidnotifications;

import android.app.Notification;
import android.content.Context;

public abstract class NotificationBuilderFactory
{
    /**
     * The second argument is the channel id; this constructor needs API level 26.
     */
    public static Notification.Builder createBuilder(Context context, String s)
    {
        return new Notification.Builder(context, s);
    }
}
