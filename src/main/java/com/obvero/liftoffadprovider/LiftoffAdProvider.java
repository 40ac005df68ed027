/*
 * Provider for the "liftoff" network: each interstitial request builds a new
 * LiftoffInterstitialAdUnit bound to this provider and the given ad unit id.
 */
package com.obvero.liftoffadprovider;

import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;

public class LiftoffAdProvider extends AdProvider {

    public LiftoffAdProvider()
    {
        this.networkName = "liftoff";
    }

    @Override
    public InterstitialAdUnit getInterstitialAdUnit(String adUnitId)
    {
        return new LiftoffInterstitialAdUnit(this, adUnitId);
    }
}
