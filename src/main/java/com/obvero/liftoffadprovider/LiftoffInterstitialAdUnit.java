/*
 * Wraps one Vungle interstitial for a bid-based ad unit: requestBiddingToken obtains a bid token,
 * requestWithBidPayload loads a fresh ad from the returned bid payload, and show plays it. The
 * class registers itself as the ad's listener, so the SDK's lifecycle callbacks land here, are
 * logged and are relayed to the owning LiftoffAdProvider under this unit's adUnitId. The creative
 * id captured on load is shared by the later click, impression and close reports, which all carry
 * a fixed revenue of -1.
 */
package com.obvero.liftoffadprovider;

import androidx.annotation.NonNull;

import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.BaseAdListener;
import com.vungle.ads.BidTokenCallback;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

public class LiftoffInterstitialAdUnit extends InterstitialAdUnit implements BaseAdListener {
    private final LiftoffAdProvider adProvider;

    /**
     * This value is fixed at -1 and passed unchanged in every loaded, click, impression and close
     * report.
     */
    private final float revenue = -1f;

    /**
     * Null until the first load, set in onAdLoaded, and reset to "" when a new request replaces an
     * existing ad.
     */
    private String creativeId;

    /**
     * Turns an SDK error into the same "(code=..., message=...)" text that the local failure
     * checks use.
     */
    private String getErrorString(VungleError error) {
        return getErrorString(error.getCode(), error.getErrorMessage());
    }

    private InterstitialAd interstitialAd;

    public LiftoffInterstitialAdUnit(LiftoffAdProvider adProvider, String adUnitId) {
        super(adUnitId);
        this.adProvider = adProvider;
    }

    public void onAdClicked(@NonNull BaseAd ad) {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Interstitial clicked \"" + adUnitId + "\"");
        adProvider.sendInterstitialClicked(adUnitId, creativeId, revenue);
    }

    /**
     * This callback and onAdStart are not relayed to the provider.
     */
    public void onAdLeftApplication(@NonNull BaseAd ad) {}

    public void onAdEnd(@NonNull BaseAd ad) {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Interstitial closed \"" + adUnitId + "\"");
        adProvider.sendInterstitialClosed(adUnitId, creativeId, revenue);
    }

    public void onAdFailedToLoad(@NonNull BaseAd ad, @NonNull VungleError error) {
        final String errorString = getErrorString(error);
        TDSLog.warning("[TDSSDK][Ads][Liftoff] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
        adProvider.sendInterstitialFailedToLoad(adUnitId, errorString);
    }

    public void onAdFailedToPlay(@NonNull BaseAd ad, @NonNull VungleError error) {
        final String errorString = getErrorString(error);
        TDSLog.error("[TDSSDK][Ads][Liftoff] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
        adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
    }

    /**
     * The impression is reported to the provider as its revenue-paid event.
     */
    public void onAdImpression(@NonNull BaseAd ad) {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Interstitial impression \"" + adUnitId + "\"");
        adProvider.notifyInterstitialRevenuePaid(adUnitId, creativeId, revenue);
    }

    public void onAdLoaded(@NonNull BaseAd ad) {
        TDSLog.info("[TDSSDK][Ads][Liftoff] Loaded interstitial \"" + adUnitId + "\"");
        // Stored before the loaded report so that the later click, impression and close reports
        // carry the same id.
        creativeId = ad.getCreativeId();
        adProvider.sendInterstitialLoaded(adUnitId, creativeId, revenue);
    }

    public void onAdStart(@NonNull BaseAd ad) {}

    /**
     * Returns at once; the token or the error arrives later through the callback and is forwarded
     * keyed by adUnitId.
     */
    public void requestBiddingToken() {
        VungleAds.getBiddingToken(UnityPlayer.currentContext, new BidTokenCallback() {
            public void onBidTokenCollected(String token) {
                LiftoffInterstitialAdUnit.this.getAdProvider().sendTokenCollected(adUnitId, token);
            }
            public void onBidTokenError(String error) {
                LiftoffInterstitialAdUnit.this.getAdProvider().sendTokenFailedToCollect(adUnitId, error);
            }
        });
    }

    /**
     * Each call builds a new ad with a default AdConfig, so any previous ad and its creative id
     * are dropped first.
     */
    public void requestWithBidPayload(String bidPayload, boolean isTestMode) {
        if(interstitialAd != null) {
            interstitialAd = null;
            creativeId = "";
        }

        interstitialAd = new InterstitialAd(UnityPlayer.currentContext, adUnitId, new AdConfig());
        // The listener must be attached before load, or the loaded and failed-to-load outcomes
        // would not reach this object.
        interstitialAd.setAdListener(this);
        interstitialAd.load(bidPayload);
    }

    /**
     * Plays only after both guards pass. A missing ad is logged as an error and an unplayable one
     * as a warning, and each reports code -1 to the provider. Playback results then come back
     * through onAdImpression, onAdEnd or onAdFailedToPlay.
     */
    public void show() {
        if(interstitialAd == null) {
            final String errorString = getErrorString(-1, "Ad not loaded");
            TDSLog.error("[TDSSDK][Ads][Liftoff] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
            return;
        }

        if(!interstitialAd.canPlayAd()) {
            final String errorString = getErrorString(-1, "Ad cannot be played");
            TDSLog.warning("[TDSSDK][Ads][Liftoff] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + errorString + "\"");
            adProvider.sendInterstitialFailedToDisplay(adUnitId, errorString);
            return;
        }

        interstitialAd.play(UnityPlayer.currentContext);
    }

    /**
     * For example, code 6 with message "Timeout" gives (code="6", message="Timeout").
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

    private LiftoffAdProvider getAdProvider() { return adProvider; }
}
