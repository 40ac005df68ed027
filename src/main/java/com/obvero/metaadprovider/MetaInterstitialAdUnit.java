/*
 * Wraps a com.facebook.ads interstitial for a bid-based ad unit: requestBiddingToken fetches a
 * bidder token synchronously for the owning MetaAdProvider, requestWithBidPayload destroys any
 * earlier ad and loads a new one from the bid payload, and show runs readiness checks before
 * displaying. The SDK reports load and display errors through the same onError callback, so an
 * adState field decides which kind of failure to relay. Every report carries an empty creative id
 * and a revenue of -1.
 */
package com.obvero.metaadprovider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

public class MetaInterstitialAdUnit extends InterstitialAdUnit implements InterstitialAdListener {
    private final MetaAdProvider adProvider;

    private final float revenue = -1f;
    private final String creativeId = "";

    private InterstitialAd interstitialAd;

    /**
     * The states distinguish only before and after a successful load. Nothing marks the ad as
     * shown.
     */
    private enum AdState {
        LOADING,
        LOADED
    }

    /**
     * Starts as LOADING, so an error before any successful load is reported as a load failure.
     */
    private AdState adState = AdState.LOADING;

    private String getErrorString(AdError adError) {
        return getErrorString(adError.getErrorCode(), adError.getErrorMessage());
    }

    public MetaInterstitialAdUnit(MetaAdProvider adProvider, String adUnitId) {
        super(adUnitId);

        this.adProvider = adProvider;
    }

    public void onAdClicked(Ad ad) {
        TDSLog.info("[TDSSDK][Ads][Meta] Interstitial clicked \"" + adUnitId + "\"");
        adProvider.sendInterstitialClicked(adUnitId, creativeId, revenue);
    }

    /**
     * The same SDK callback covers both phases. An error while adState is LOADING is sent as
     * failed-to-load, and after onAdLoaded it is sent as failed-to-display.
     */
    public void onError(Ad ad, AdError adError) {
        if (adState == AdState.LOADING) {
            final String errorString = getErrorString(adError);
            TDSLog.warning("[TDSSDK][Ads][Meta] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToLoad(adUnitId, errorString);
        } else {
            final String errorString = getErrorString(adError);
            TDSLog.warning("[TDSSDK][Ads][Meta] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
        }
    }

    public void onAdLoaded(Ad ad) {
        TDSLog.info("[TDSSDK][Ads][Meta] Loaded interstitial \"" + adUnitId + "\"");
        adProvider.sendInterstitialLoaded(adUnitId, creativeId, revenue);
        // The state flips only after the loaded report is sent. From then until the next
        // requestWithBidPayload, every error counts as a display failure.
        adState = AdState.LOADED;
    }

    /**
     * Display is logged but not relayed. Closing and impression are the events the provider
     * receives.
     */
    public void onInterstitialDisplayed(Ad ad) {
        TDSLog.info("[TDSSDK][Ads][Meta] Interstitial displayed \"" + adUnitId + "\"");
    }

    public void onInterstitialDismissed(Ad ad) {
        TDSLog.info("[TDSSDK][Ads][Meta] Interstitial closed \"" + adUnitId + "\"");
        adProvider.sendInterstitialClosed(adUnitId, creativeId, revenue);
    }


    /**
     * The impression is relayed to the provider as the revenue-paid event with the fixed -1
     * revenue.
     */
    public void onLoggingImpression(Ad ad) {
        TDSLog.info("[TDSSDK][Ads][Meta] Interstitial impression \"" + adUnitId + "\"");
        adProvider.sendInterstitialRevenuePaid(adUnitId, creativeId, revenue);
    }

    /**
     * Runs synchronously on the calling thread with no failure branch, so whatever token comes
     * back is sent as collected.
     */
    public void requestBiddingToken() {
        final String token = BidderTokenProvider.getBidderToken(UnityPlayer.currentActivity);
        adProvider.sendTokenCollected(adUnitId, token);
    }

    public void requestWithBidPayload(final String bidPayload, boolean isTestMode) {
        TDSLog.info("[TDSSDK][Ads][Meta] Loading interstitial creative \"" + adUnitId + "\"");
        TDSLog.info("[TDSSDK][Ads][Meta] Bid payload \"" + bidPayload + "\"");

        // The state is reset before loading so that a new load's error is not mistaken for a
        // display failure of the previous ad.
        adState = AdState.LOADING;

        // AdSettings is a static SDK setting, so this flag also reaches ads outside this unit.
        AdSettings.setTestMode(isTestMode);
        // The previous ad is destroyed before it is replaced so that it does not stay alive with
        // this unit still as its listener.
        if(interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd(UnityPlayer.currentActivity, adUnitId);
        // The bid payload and this listener are attached through the load config, so the load's
        // callbacks return to this object.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
            .withAdListener(this)
            .withBid(bidPayload)
            .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Four checks run in order: the ad exists, the ad is loaded, it is not invalidated, and show()
     * succeeds. The first failing check reports code -1 and returns. Only the missing-ad case is
     * logged as an error.
     */
    public void show() {
        TDSLog.info("[TDSSDK][Ads][Meta] Show interstitial \"" + adUnitId + "\"");
        if (interstitialAd == null) {
            final String errorString = getErrorString(-1, "Load was not called, requested ad was missing");
            TDSLog.error("[TDSSDK][Ads][Meta] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
            return;
        }
        if (!interstitialAd.isAdLoaded()) {
            final String errorString = getErrorString(-1, "Ad was not loaded.");
            TDSLog.warning("[TDSSDK][Ads][Meta] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
            return;
        }
        if (interstitialAd.isAdInvalidated()) {
            final String errorString = getErrorString(-1, "Ad was invalidated");
            TDSLog.warning("[TDSSDK][Ads][Meta] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
            return;
        }
        // show() returning false means the SDK refused to display, and this is reported as a
        // display failure.
        if (!interstitialAd.show()) {
            final String errorString = getErrorString(-1, "Ad failed to show");
            TDSLog.warning("[TDSSDK][Ads][Meta] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
            return;
        }
    }

    /**
     * Builds the same format as the Liftoff unit, for example (code="-1", message="Ad was
     * invalidated").
     */
    private String getErrorString(int code, String message) {
        final StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append("code=\"").append(code).append("\"");
        builder.append(", ");
        builder.append("message=\"").append(message).append("\"");
        builder.append(")");
        return builder.toString();
    }
}
