/*
 * Loads and shows one BidMachine interstitial for a single ad unit id and forwards its lifecycle
 * to the owning provider, which relays it to Unity. requestWithCpmFloor discards any previous ad
 * and then starts a load with the floor. The SDK reports back through the listener methods on this
 * object. onAdLoaded stores the creative id and per-impression revenue, which the later click,
 * impression and close events reuse. show must follow a successful load; it re-checks expiry, the
 * auction price against the stored floor and canShow before it displays the ad.
 */
package com.obvero.bidmachineadprovider;

import androidx.annotation.NonNull;

import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.interstitial.InterstitialAd;
import io.bidmachine.interstitial.InterstitialListener;
import io.bidmachine.interstitial.InterstitialRequest;
import io.bidmachine.utils.BMError;

public class BidMachineInterstitialAdUnit extends InterstitialAdUnit implements InterstitialListener {
    private final BidMachineAdProvider adProvider;
    private InterstitialAd interstitialAd;
    /**
     * Floor from the latest request; show rejects an auction priced below it.
     */
    private float cpmFloor;
    /**
     * Per-impression revenue from the last load, sent with every loaded, click, impression and
     * close event.
     */
    private float revenue;
    private String creativeId;

    public BidMachineInterstitialAdUnit(BidMachineAdProvider adProvider, String adUnitId)
    {
        super(adUnitId);
        this.adProvider = adProvider;
    }

    @Override
    public void requestWithCpmFloor(float cpmFloor, boolean skipsEncoding)
    {
        this.cpmFloor = cpmFloor;
        // Only one ad is kept per unit. A new request releases the old one and clears its creative
        // and revenue, so the old values are not sent with the new ad's events.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
            creativeId = "";
            revenue = 0;
        }

        // A zero or negative floor is reported as a load failure without contacting the SDK; the
        // old ad is already gone, so a later show reports it missing.
        if (cpmFloor <= 0.0f) {
            this.adProvider.sendInterstitialFailedToLoad(this.adUnitId, "Cpm floor must be positive, but was " + cpmFloor);
            return;
        }

        TDSLog.info("[TDSSDK][Ads][BidMachine] Loading interstitial \"" + this.adUnitId + "\" with floor " + cpmFloor);
        // The load times out after 15000 ms, and the floor is keyed by this ad unit id.
        var request = new InterstitialRequest.Builder()
                .setLoadingTimeOut(15000)
                .setCustomParams(new CustomParams().addParam("mediation_mode", "pdb_max"))
                .setPriceFloorParams(new PriceFloorParams()
                    .addPriceFloor(this.adUnitId, cpmFloor))
                .build();

        // This object registers as the listener, so all load, show and click callbacks for the ad
        // arrive in the methods below.
        this.interstitialAd = new InterstitialAd(UnityPlayer.currentContext)
                .setListener(this);

        this.interstitialAd.load(request);
    }

    @Override
    public void show()
    {
        TDSLog.info("[TDSSDK][Ads][BidMachine] Show interstitial \"" + this.adUnitId + "\"");
        // Each failed check below sends a display failure to Unity and returns without showing.
        if (this.interstitialAd == null)
        {
            this.adProvider.sendInterstitialFailedToDisplay(
                this.adUnitId,
                "Load was not called, requested ad was missing"
            );
            return;
        }

        if (this.interstitialAd.isExpired()) {
            this.adProvider.sendInterstitialFailedToDisplay(this.adUnitId, "Ad expired");
            return;
        }

        var auction = this.interstitialAd.getAuctionResult();
        if (auction == null) {
            this.adProvider.sendInterstitialFailedToDisplay(this.adUnitId, "Auction result was missing");
            return;
        }

        var price = auction.getPrice();
        // For example, a floor of 2.0 with an auction price of 1.8 is rejected here with both
        // values in the message.
        if (price < this.cpmFloor)
        {
            this.adProvider.sendInterstitialFailedToDisplay(
                    this.adUnitId,
                    "Auction returned lower cpm (" + price + ") than requested (" + this.cpmFloor + ")"
            );
            return;
        }

        if (!this.interstitialAd.canShow())
        {
            this.adProvider.sendInterstitialFailedToDisplay(this.adUnitId, "Ad cannot be shown");
            return;
        }

        this.interstitialAd.show();
    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
        TDSLog.info("[TDSSDK][Ads][BidMachine] Interstitial clicked \"" + this.adUnitId + "\"");
        // Click and close events reuse the creative id and revenue stored by onAdLoaded.
        this.adProvider.sendInterstitialClicked(adUnitId, this.creativeId, this.revenue);
    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd interstitialAd, boolean success) {
        TDSLog.info("[TDSSDK][Ads][BidMachine] Interstitial closed \"" + this.adUnitId + "\"");
        this.adProvider.sendInterstitialClosed(adUnitId, this.creativeId, this.revenue);
    }

    @Override
    public void onAdExpired(@NonNull InterstitialAd interstitialAd) {

    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
        TDSLog.info("[TDSSDK][Ads][BidMachine] Interstitial impression \"" + this.adUnitId + "\"");
        // Each impression is reported to Unity as revenue paid, using the per-impression revenue.
        this.adProvider.sendInterstitialRevenuePaid(adUnitId, this.creativeId, this.revenue);
    }

    @Override
    public void onAdLoadFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
        TDSLog.warning(
                "[TDSSDK][Ads][BidMachine] Failed to load interstitial \"" + this.adUnitId + "\" with error: \"" + bmError +"\""
        );

        // The BMError's text becomes the error message sent to Unity.
        this.adProvider.sendInterstitialFailedToLoad(this.adUnitId, bmError.toString());
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        TDSLog.info("[TDSSDK][Ads][BidMachine] Loaded interstitial \"" + this.adUnitId + "\"");
        var auctionResult = interstitialAd.getAuctionResult();
        // The price is a CPM, so an auction price of 2.5 gives a revenue of 0.0025 per impression.
        // With no result, creativeId and revenue keep their earlier values: null and 0 on a first
        // load, or "" and 0 after a re-request.
        if (auctionResult != null) {
            this.creativeId = auctionResult.getCreativeId();
            // price is a CPM, revenue is per single impression
            revenue = (float)auctionResult.getPrice() / 1000;
        }
        else {
            TDSLog.error("[TDSSDK][Ads][BidMachine] Auction result was null, this should not be possible");
        }
        this.adProvider.sendInterstitialLoaded(adUnitId, this.creativeId, this.revenue);
    }

    @Override
    public void onAdShowFailed(@NonNull InterstitialAd interstitialAd, @NonNull BMError bmError) {
        TDSLog.error(
                "[TDSSDK][Ads][BidMachine] Failed to show interstitial \"" + this.adUnitId + "\" with error: \"" + bmError +"\""
        );
        this.adProvider.sendInterstitialFailedToDisplay(this.adUnitId, bmError.toString());
    }
}
