/*
 * Provider for the "meta" network: every interstitial request returns a new MetaInterstitialAdUnit
 * holding this provider and the requested id.
 */
package com.obvero.metaadprovider;

import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;

public class MetaAdProvider extends AdProvider {

    public MetaAdProvider()
    {
        this.networkName = "meta";
    }

    @Override
    public InterstitialAdUnit getInterstitialAdUnit(String adUnitId)
    {
        return new MetaInterstitialAdUnit(this, adUnitId);
    }
}
