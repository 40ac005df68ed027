/*
 * Handles the result of one rewarded video load for one ad unit on behalf of
 * GoogleRewardedVideoAdProvider. On failure it sends a load-failed event. On success it stores the
 * ad and a revenue estimate in the provider's maps, attaches paid and full-screen listeners, and
 * only then sends the loaded event. Every event passes through provider.sendMessage, which adds
 * the creative id and current revenue from those maps.
 */
package com.obvero.googleadprovider;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obvero.logging.TDSLog;

class RewardedLoadCallback extends RewardedAdLoadCallback {

    final GoogleRewardedVideoAdProvider provider;
    final String adUnitId;
    final float amount;

    RewardedLoadCallback(GoogleRewardedVideoAdProvider provider, String adUnitId, float amount) {
        this.provider = provider;
        this.adUnitId = adUnitId;
        this.amount = amount;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        TDSLog.warning("[TDSSDK][Ads][Google] Failed to load rewarded video");
        TDSLog.warning(adError.toString());
        Message message = new Message("OnRewardedAdLoadFailedEvent");
        message.adUnitId = adUnitId;
        message.errorMessage = adError.getMessage();
        // If an older ad is still stored for this unit, its creative id is attached to this
        // failure.
        provider.sendMessage(adUnitId, message);
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        TDSLog.info("[TDSSDK][Ads][Google] Loaded rewarded video");
        // Replaces any ad already stored for this unit, which then can no longer be shown through
        // the provider.
        provider.rewardedVideoAdsMap.put(adUnitId, rewardedAd);
        // For an amount of 0.75 the stored estimate is 0.00075 until a paid event arrives.
        provider.revenueMap.put(adUnitId, provider.roundToSixDigits(amount) * 0.001f);

        rewardedAd.setOnPaidEventListener(adValue -> {
            TDSLog.info("[TDSSDK][Ads][Google] Paid " + adValue.getValueMicros() + " currencyCode " + adValue.getCurrencyCode() + " precision " + adValue.getPrecisionType());
            // Micros are divided by a million, so 2500 micros become 0.0025.
            provider.revenueMap.put(adUnitId, adValue.getValueMicros() / 1e6f);
            provider.sendAction(adUnitId, "OnRewardedAdRevenuePaidEvent");
        });

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                TDSLog.info("[TDSSDK][Ads][Google] Rewarded video click");
                provider.sendAction(adUnitId, "OnRewardedAdClickedEvent");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                TDSLog.info("[TDSSDK][Ads][Google] Rewarded video closed");
                provider.sendAction(adUnitId, "OnRewardedAdHiddenEvent");
                // An ad loaded for the id while this one was on screen stays.
                if (provider.rewardedVideoAdsMap.get(adUnitId) == rewardedAd) {
                    // Once removed, showRewardedVideo for this unit reports a display failure
                    // until the next load succeeds.
                    provider.rewardedVideoAdsMap.remove(adUnitId);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                TDSLog.info("[TDSSDK][Ads][Google] Rewarded video failed to display");
                Message message = new Message("OnRewardedAdDisplayFailedEvent");
                // The unit id is set by sendMessage.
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
        // Sent after the map and listeners are in place, so Unity can show the ad as soon as this
        // event arrives.
        provider.sendAction(adUnitId, "OnRewardedAdLoadedEvent");
    }
}
