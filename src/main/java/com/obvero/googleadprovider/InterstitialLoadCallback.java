/*
 * Handles the result of one interstitial load for one ad unit on behalf of
 * GoogleInterstitialAdProvider. A failure is forwarded to Unity as a load-failed event. A success
 * stores the ad and a revenue estimate in the provider's maps, attaches the paid and full-screen
 * listeners, then sends the loaded event. Later events from the ad go through
 * provider.sendMessage, so they pick up the stored creative id and the latest revenue.
 */
package com.obvero.googleadprovider;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obvero.logging.TDSLog;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    final GoogleInterstitialAdProvider provider;
    final String adUnitId;
    final float amount;

    InterstitialLoadCallback(GoogleInterstitialAdProvider provider, String adUnitId, float amount) {
        this.provider = provider;
        this.adUnitId = adUnitId;
        this.amount = amount;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        TDSLog.warning("[TDSSDK][Ads][Google] Failed to load interstitial");
        TDSLog.warning(adError.toString());
        Message message = new Message("OnInterstitialLoadFailedEvent");
        message.adUnitId = adUnitId;
        // The error text comes from the SDK; revenue in this message is the 0 that the provider
        // set when the request was made.
        message.errorMessage = adError.getMessage();
        provider.sendMessage(adUnitId, message);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        TDSLog.info("[TDSSDK][Ads][Google] Loaded interstitial");
        provider.interstitialAdsMap.put(adUnitId, interstitialAd);
        // The estimate comes from the requested amount: 2.5 stays 2.5 after rounding and is stored
        // as 0.0025.
        provider.revenueMap.put(adUnitId, provider.roundToSixDigits(amount) * 0.001f);

        interstitialAd.setOnPaidEventListener(adValue -> {
            TDSLog.info("[TDSSDK][Ads][Google] Paid " + adValue.getValueMicros() + " currencyCode " + adValue.getCurrencyCode() + " precision " + adValue.getPrecisionType());
            // The paid value replaces the estimate: 1500 micros become 0.0015, reported in this
            // event and in later ones.
            provider.revenueMap.put(adUnitId, adValue.getValueMicros() / 1e6f);
            provider.sendAction(adUnitId, "OnInterstitialAdRevenuePaidEvent");
        });

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                TDSLog.info("[TDSSDK][Ads][Google] Ad click");
                provider.sendAction(adUnitId, "OnInterstitialAdClickedEvent");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                TDSLog.info("[TDSSDK][Ads][Google] Ad closed");
                provider.sendAction(adUnitId, "OnInterstitialAdHiddenEvent");
                // An ad loaded for the id while this one was on screen stays.
                if (provider.interstitialAdsMap.get(adUnitId) == interstitialAd) {
                    // After removal, a second show of the same unit reports a not-loaded failure
                    // until a new load completes.
                    provider.interstitialAdsMap.remove(adUnitId);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                TDSLog.info("[TDSSDK][Ads][Google] Ad failed to display");
                Message message = new Message("OnInterstitialAdFailedToDisplayEvent");
                // The unit id is filled in by sendMessage.
                message.errorMessage = adError.getMessage();
                provider.sendMessage(adUnitId, message);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        // Sent last so the message already carries the new creative id and estimate.
        provider.sendAction(adUnitId, "OnInterstitialLoadedEvent");
    }
}
