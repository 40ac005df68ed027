/*
 * Loads and shows Google interstitial ads keyed by ad unit id and reports each result to Unity as
 * a JSON message. requestInterstitial resets the unit's revenue and starts a load on the UI
 * thread. The InterstitialLoadCallback it creates then fills interstitialAdsMap and revenueMap,
 * which showInterstitial and sendMessage read. sendMessage stamps each outgoing Message with the
 * unit id and with whatever creative id and revenue the two maps hold for that unit. One shared
 * instance is reached through getInstance.
 */
package com.obvero.googleadprovider;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GoogleInterstitialAdProvider {

    // ********************************************************************
    // Console Config
    private static final String TAG = "Unity";

    // ********************************************************************
    // Load config

    Map<String, InterstitialAd> interstitialAdsMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Revenue per unit is 0 while a load is pending, then an estimate once loaded, then the paid
     * value. Both maps are synchronized wrappers because load callbacks write them while callers
     * read them.
     */
    Map<String, Float> revenueMap = Collections.synchronizedMap(new HashMap<>());

    private abstract static class InstanceHolder {
        /**
         * The JVM runs class initialization once, so every getInstance caller gets this same
         * instance.
         */
        static final GoogleInterstitialAdProvider INSTANCE = new GoogleInterstitialAdProvider();
    }

    /**
     * Returns a singleton instance of this class.
     */
    public static GoogleInterstitialAdProvider getInstance() {
        return GoogleInterstitialAdProvider.InstanceHolder.INSTANCE;
    }

    // ********************************************************************

    final void sendAction(String adUnitId, String action) {
        sendMessage(adUnitId, new Message(action));
    }

    final void sendMessage(String adUnitId, Message message) {
        message.adUnitId = adUnitId;

        InterstitialAd ad = interstitialAdsMap.get(adUnitId);
        if (ad != null) {
            message.creativeId = ad.getResponseInfo().getResponseId();
        }

        if (revenueMap.containsKey(adUnitId)) {
            message.revenue = revenueMap.get(adUnitId);
        }

        try {
            // A JSON failure is only logged, so that event never reaches Unity.
            UnityPlayer.UnitySendMessage("ObveroGoogleAdProviderCallbacks", "MessageFromNative", message.toJson());
        } catch (Exception e) {
            TDSLog.error("[TDSSDK][Ads][Google] Error convert to JSON", e);
        }
    }

    public void requestInterstitial(final String adUnitId, final float amount) {
        // Reset first so messages sent before this load finishes carry 0 rather than an earlier
        // ad's revenue.
        revenueMap.put(adUnitId, 0.0f);
        UnityPlayer.currentActivity.runOnUiThread(() -> {

            Bundle extras = new Bundle();
            // The amount is multiplied by 100 and truncated: 1.234 gives 123.4, sent as "123".
            extras.putString("rusd", Integer.toString((int) (amount * 100)));

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            InterstitialAd.load(UnityPlayer.currentActivity, adUnitId, adRequest, new InterstitialLoadCallback(GoogleInterstitialAdProvider.this, adUnitId, amount));
        });
    }

    public void showInterstitial(final String adUnitId) {
        TDSLog.info("[TDSSDK][Ads][Google] Show interstitial \"" + adUnitId + "\"");
        InterstitialAd currentInterstitialAd = interstitialAdsMap.get(adUnitId);
        if (currentInterstitialAd != null) {
            // The ad was read before posting, so the UI-thread show uses it even if the map
            // changes meanwhile.
            UnityPlayer.currentActivity.runOnUiThread(() -> currentInterstitialAd.show(UnityPlayer.currentActivity));
        } else {
            TDSLog.warning("[TDSSDK][Ads][Google] Interstitial not found: " + adUnitId);
            Message message = new Message("OnInterstitialAdFailedToDisplayEvent");
            message.adUnitId = adUnitId;
            message.errorMessage = "Ad not loaded";
            sendMessage(adUnitId, message);
        }
    }

    final float roundToSixDigits(float value) {
        // Truncates toward zero at six decimals: 0.1234567 becomes about 0.123456.
        return (int) (value * 1000000) / 1000000f;
    }
}
