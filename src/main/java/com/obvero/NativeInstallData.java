/*
 * Reports how and when the app was installed, as JSON strings. Install and update times come from
 * PackageInfo. Referrer details are fetched asynchronously through the Play Install Referrer
 * client and handed to an InstallReferrerCallback. A separate check reports whether any activity
 * can handle a Play Store details link. The synchronous getters log and return null on failure,
 * and each listener event ends the connection before invoking the callback once. All timestamps
 * pass through convertEpochTime as UTC text.
 */
package com.obvero;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NativeInstallData {

    // ===== Implementation =====
    private static String convertEpochTime(long time)
    {
        // Expects milliseconds since the epoch, so 0 formats as the Unix epoch. A new
        // SimpleDateFormat is built on each call, so no instance of that non-thread-safe class is
        // shared between the referrer listener and other callers.
        Date date = new Date(time);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        return format.format(date);
    }

    private static void logError(String msg){ Log.e("Unity", "[TDSSDK][InstallData] " + msg); }
    private static void logWarning(String msg){ Log.w("Unity", "[TDSSDK][InstallData] " + msg); }

    // ===== Build JSON strings =====
    private static String buildDeviceInstallDataJson(PackageInfo packageInfo)
    {
        // install_location is emitted as a bare number, while both times are quoted strings.
        return "{" +
                "\"install_location\":" + packageInfo.installLocation + "," +
                "\"first_install_time\":\"" + convertEpochTime(packageInfo.firstInstallTime) + "\"," +
                "\"last_update_time\":\"" + convertEpochTime(packageInfo.lastUpdateTime) + "\"" +
                "}";
    }

    /**
     * The referrer API reports seconds, so each value is multiplied by 1000 before formatting; for
     * example, 1,600,000,000 becomes 1,600,000,000,000 ms. A timestamp of zero prints as the
     * epoch. google_play_instant is written as a bare boolean.
     */
    private static String buildReferrerInstallationDataJson(ReferrerDetails referrerDetails)
    {
        // Start building the JSON object.
        return "{" +
                "\"install_referrer\":" + JSONObject.quote(referrerDetails.getInstallReferrer()) + "," +

                "\"referrer_click_timestamp_seconds\":\""
                + convertEpochTime(referrerDetails.getReferrerClickTimestampSeconds() * 1000) + "\"," +
                "\"install_begin_timestamp_seconds\":\""
                + convertEpochTime(referrerDetails.getInstallBeginTimestampSeconds() * 1000) + "\"," +

                "\"referrer_click_timestamp_server_seconds\":\""
                + convertEpochTime(referrerDetails.getReferrerClickTimestampServerSeconds() * 1000) + "\"," +
                "\"install_begin_timestamp_server_seconds\":\""
                + convertEpochTime(referrerDetails.getInstallBeginTimestampServerSeconds() * 1000) + "\"," +
                "\"install_version\":\"" + referrerDetails.getInstallVersion() + "\"," +
                "\"google_play_instant\":" + referrerDetails.getGooglePlayInstantParam() +
                "}";
    }

    /**
     * can_connect is written as a quoted "true" or "false" string, not as a JSON boolean.
     */
    private static String buildGooglePlayStoreAvailableJson(boolean canConnect) {
        // Start building the JSON object.
        return "{" +
                "\"can_connect\":\"" + canConnect + "\"" +
                "}";
    }

    // ===== API to retrieve device install data (time) =====
    public static String getDeviceInstallData()
    {
        PackageInfo packageInfo;

        try
        {
            var context = UnityPlayer.currentActivity;
            // Flag value 0 asks for the basic PackageInfo fields, which include the install and
            // update times.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            logError("Failed to get PackageInfo. Exception: " + e);
            return null;
        }

        return buildDeviceInstallDataJson(packageInfo);
    }

    // ===== API to retrieve referrer install data =====
    static void reportError(String errMsg)
    {
        logError(errMsg);
    }

    static void reportWarning(String errMsg)
    {
        logWarning(errMsg);
    }

    static String toReferrerJson(ReferrerDetails referrerDetails)
    {
        return buildReferrerInstallationDataJson(referrerDetails);
    }

    /**
     * Returns at once, and the result arrives later through callback. Each call builds and
     * connects its own client.
     */
    public static void requestReferrerInstallData(final InstallReferrerCallback callback)
    {
        var ctx = UnityPlayer.currentActivity;
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(ctx).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                String json = null;
                boolean connectionFailed = false;

                // Only OK produces JSON. Other codes, including any not listed here, leave json
                // null, and connectionFailed stays false except for SERVICE_UNAVAILABLE. The raw
                // code is forwarded so callers can tell these cases apart.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // getInstallReferrer can still throw after OK; the error is logged and
                            // the callback then receives null json.
                            var info = referrerClient.getInstallReferrer();
                            json = toReferrerJson(info);
                        } catch (Exception e) {
                            reportError("Failed to get install referrer data after successful response. Exception: " + e);
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        reportWarning("Failed to get install referrer data - API not available on the current Play Store app.");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        reportWarning("Failed to get install referrer data - Connection couldn't be established.");
                        connectionFailed = true;
                        break;
                }

                // Ending the connection before the callback means it is released even if the
                // callback throws.
                referrerClient.endConnection();
                callback.onCompleted(json, responseCode, connectionFailed);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                reportWarning("Failed to get install referrer data - Service disconnected.");

                referrerClient.endConnection();
                // -1 marks a disconnect, which carries no response code of its own, and
                // connectionFailed is set to true.
                callback.onCompleted(null, -1, true);
            }
        });
    }

    // ===== API to retrieve Play Store Connectivity data =====
    public static String getPlayStoreAvailableData()
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Context ctx = UnityPlayer.currentActivity.getApplicationContext();
            intent.setData(Uri.parse("market://details?id=com.android.vending"));
            // Resolving the intent without launching it checks only that some activity handles the
            // market link. No match gives can_connect false rather than a null result.
            boolean status = ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
            return buildGooglePlayStoreAvailableJson(status);
        } catch (Exception e) {
            e.printStackTrace();
            logError("Failed to connect to Play Store. Exception: " + e);
            return null;
        }
    }
}
