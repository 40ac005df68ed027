/*
 * Fetches the App Set ID asynchronously and reports it to a Unity object's OnCompleted method,
 * keeping the last successful value in a static cache. getCachedSetAppId returns null until a
 * fetch succeeds.
 */
package com.obvero.setappidplugin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class SetAppIdPlugin {

    private static String gameObjectName = "SetAppIdPluginAndroidCallback";
    private static String cachedResult = null;

    public static String getCachedSetAppId() {
        return cachedResult;
    }

    public static void getSetAppId() {
        Activity activity = UnityPlayer.currentActivity;
        getSetAppIdWithContext(activity);
    }

    public static void getSetAppIdWithContext(Context context) {
        AppSetIdClient client = AppSet.getClient(context);
        Task<AppSetIdInfo> task = client.getAppSetIdInfo();

        task.addOnCompleteListener((Task<AppSetIdInfo> textResultTask) -> {
            // A failed fetch sends an empty string and leaves any earlier cached value unchanged.
            if (textResultTask.isSuccessful()) {
                AppSetIdInfo appSetIdInfo = textResultTask.getResult();
                cachedResult = appSetIdInfo.getId();

                UnityPlayer.UnitySendMessage(gameObjectName, "OnCompleted", cachedResult);
            } else {
                UnityPlayer.UnitySendMessage(gameObjectName, "OnCompleted", "");
            }
        });
    }
}
