// Stand-in for Liftoff's InterstitialAd (an ad service, absent here); see BaseAd. A play runs as if
// a person watched the ad and closed it.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(placementId);
    }

    public void play(Context context) {
        if (!canPlayAd()) {
            adListener.onAdFailedToPlay(this, new VungleError(304, "Ad not playable"));
            return;
        }
        adListener.onAdStart(this);
        adListener.onAdImpression(this);
        consume();
        adListener.onAdEnd(this);
    }
}
