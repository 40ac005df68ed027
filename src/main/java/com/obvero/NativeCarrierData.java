/*
 * Builds a small JSON string from the telephony service, holding the network and SIM operator
 * names and the data connection state. It returns null with a warning when the device lacks
 * telephony.
 */
package com.obvero;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NativeCarrierData {

    // ===== Implementation =====
    private static void logWarning(String msg){ Log.w("Unity", "[TDSSDK][CarrierData] " + msg); }

    // ===== Build JSON string =====
    private static String buildCarrierDataJson(TelephonyManager tm)
    {
        // dataState is the integer from getDataState, written as a quoted string such as "2".
        return "{" +
                "\"networkOperatorName\":\"" + tm.getNetworkOperatorName() + "\"," +
                "\"simOperatorName\":\"" + tm.getSimOperatorName() + "\"," +
                "\"dataState\":\"" + tm.getDataState() + "\"" +
                "}";
    }

    // ===== API to retrieve carrier data =====
    public static String getCarrierData()
    {
        Context ctx = UnityPlayer.currentActivity.getApplicationContext();
        if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            // The cast assumes the service is present whenever FEATURE_TELEPHONY is reported.
            var tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

            return buildCarrierDataJson(tm);
        }
        else
        {
            logWarning("Failed to get carrier data - device does not implement FEATURE_TELEPHONY.");
            return null;
        }
    }
}
