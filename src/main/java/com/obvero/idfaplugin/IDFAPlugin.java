/*
 * Fetches the Google advertising ID on a background thread and caches the result in a static
 * field. It then sends the result to the Unity object IDFAPluginAndroidCallback through OnSuccess,
 * or through OnError with an empty string if the fetch fails.
 */
package com.obvero.idfaplugin;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

public class IDFAPlugin {
    static String gameObjectName = "IDFAPluginAndroidCallback";
    /**
     * Null until the first successful fetch, and overwritten by each later one.
     */
    static String cachedResult;

    public static String getCachedIDFA() {
        return cachedResult;
    }

    public static void getIDFA() {
        // Uses the current Unity activity as the context for the advertising ID lookup.
        getIDFAWithContext(UnityPlayer.currentActivity);
    }

    public static void getIDFAWithContext(final Context context) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking call, which is why it runs on the new thread instead of the
                        // caller's.
                        AdvertisingIdClient.Info result = AdvertisingIdClient.getAdvertisingIdInfo(context);

                        // Formats the result as "id;limitFlag", for example "abc;false"; a null
                        // result gives "null;false".
                        cachedResult = String.format("%s;%s", result != null ? result.getId() : null, result != null ? result.isLimitAdTrackingEnabled() : false);

                        UnityPlayer.UnitySendMessage(gameObjectName, "OnSuccess", cachedResult);
                    } catch (Exception e) {
                        Log.e("Unity", "[IDFAPlugin] IDFAPlugin.getIDFA()" + Log.getStackTraceString(e));
                        UnityPlayer.UnitySendMessage(gameObjectName, "OnError", "");
                        return;
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.e("Unity", "[IDFAPlugin] IDFAPlugin.getIDFA()" + Log.getStackTraceString(e));
            UnityPlayer.UnitySendMessage(gameObjectName, "OnError", "");
            return;
        }
    }
}
