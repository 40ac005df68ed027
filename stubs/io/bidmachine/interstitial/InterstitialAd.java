// Stand-in for BidMachine's InterstitialAd (an ad service, absent here). A load answers on the
// main thread: the auction wins at the highest floor asked, with a new creative id, and fails
// without a floor. A show plays as if a person watched the ad and closed it.
package io.bidmachine.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class InterstitialAd {
    private InterstitialListener listener;
    private AuctionResult auctionResult;
    private boolean shown;
    private boolean destroyed;

    public InterstitialAd(Context context) {
    }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public void load(InterstitialRequest request) {
        double floor = request.priceFloorParams == null ? 0 : request.priceFloorParams.getHighestFloor();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (floor <= 0) {
                listener.onAdLoadFailed(this, new BMError(103, "No fill"));
                return;
            }
            auctionResult = new AuctionResult(floor, UUID.randomUUID().toString());
            listener.onAdLoaded(this);
        });
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public boolean isExpired() {
        return false;
    }

    public boolean canShow() {
        return auctionResult != null && !shown && !destroyed;
    }

    public void show() {
        if (!canShow()) {
            listener.onAdShowFailed(this, new BMError(108, "Ad cannot be shown"));
            return;
        }
        shown = true;
        listener.onAdImpression(this);
        listener.onAdClosed(this, true);
    }

    public void destroy() {
        destroyed = true;
    }
}
