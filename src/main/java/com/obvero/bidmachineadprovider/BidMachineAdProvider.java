/*
 * Supplies BidMachine interstitial units, tags every event with "bidmachine" and reports readiness
 * from the BidMachine SDK; rewarded video keeps the base null.
 */
package com.obvero.bidmachineadprovider;

import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;

import io.bidmachine.BidMachine;

public class BidMachineAdProvider extends AdProvider {

    public BidMachineAdProvider()
    {
        this.networkName = "bidmachine";
    }

    @Override
    public boolean isInitialized()
    {
        return BidMachine.isInitialized();
    }

    @Override
    public InterstitialAdUnit getInterstitialAdUnit(String adUnitId)
    {
        // Each call creates a new unit with its own ad state.
        return new BidMachineInterstitialAdUnit(this, adUnitId);
    }
}
