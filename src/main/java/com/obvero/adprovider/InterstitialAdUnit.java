package com.obvero.adprovider;

import com.obvero.logging.TDSLog;

/**
 * One interstitial ad unit of a network. Unity makes the same calls on every unit; each network's
 * unit overrides the ones its network supports, the others only warn.
 */
public abstract class InterstitialAdUnit {
    protected final String adUnitId;

    public InterstitialAdUnit(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    private void warnUnsupported(String call)
    {
        TDSLog.warning("[TDSSDK][Ads] " + call + " is not supported by ad unit \"" + this.adUnitId + "\"");
    }

    public void requestWithCpmFloor(float cpmFloor, boolean skipsEncoding)
    {
        warnUnsupported("requestWithCpmFloor");
    }

    public void requestBiddingToken()
    {
        warnUnsupported("requestBiddingToken");
    }

    public void requestWithBidPayload(String bidPayload, boolean isTestMode)
    {
        warnUnsupported("requestWithBidPayload");
    }

    public abstract void show();
}
