// Stand-in for Liftoff's BaseAd (an ad service, absent here). A load answers on the main thread:
// a bid payload wins with a new creative id; an empty payload fails, as bidding placements need
// one.
package com.vungle.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class BaseAd {
    protected final String placementId;
    protected BaseAdListener adListener;
    private String creativeId;

    protected BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void load(String adMarkup) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adMarkup == null || adMarkup.isEmpty()) {
                adListener.onAdFailedToLoad(this, new VungleError(10001, "Bid payload missing for placement " + placementId));
                return;
            }
            creativeId = UUID.randomUUID().toString();
            adListener.onAdLoaded(this);
        });
    }

    public boolean canPlayAd() {
        return creativeId != null;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** Marks the loaded ad as played, so it cannot play twice. */
    protected void consume() {
        creativeId = null;
    }
}
