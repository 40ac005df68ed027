/*
 * Takes a Meta interstitial unit through token, load with a bid, show, and an SDK error that
 * arrives after the load. It also checks that an empty bid fails to load.
 */
package com.obvero.metaadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.facebook.ads.AdError;
import com.obvero.GameTest;

import org.junit.Test;

public class MetaAdProviderTest extends GameTest {
    @Test
    public void tokenLoadShowAndLateErrors() throws Exception {
        var provider = new MetaAdProvider();
        provider.configure("Ads", message -> { });
        // Cast to the Meta unit so the test can call the SDK's onError listener callback directly.
        var unit = (MetaInterstitialAdUnit) provider.getInterstitialAdUnit("meta");

        // Unlike Liftoff, the token is available immediately, without idle().
        unit.requestBiddingToken();
        assertFalse(event("Ads", "OnTokenCollected").getString("token").isEmpty());

        unit.requestWithBidPayload("bid", true);
        idle();
        assertEquals("meta", event("Ads", "OnInterstitialLoadedEvent").getString("network_name"));
        unit.show();
        assertNotNull(event("Ads", "OnInterstitialAdRevenuePaidEvent"));
        assertNotNull(event("Ads", "OnInterstitialAdHiddenEvent"));

        // An error the SDK reports after the load belongs to the display.
        unit.onError(null, new AdError(2001, "Internal error"));
        // The error text is the code and the message, each quoted, in the same shape as InMobi's
        // load failure.
        assertEquals("(code=\"2001\", message=\"Internal error\")", event("Ads", "OnInterstitialAdFailedToDisplayEvent").getString("error_message"));
    }

    @Test
    public void aLoadWithoutBidFails() throws Exception {
        var provider = new MetaAdProvider();
        provider.configure("Ads", message -> { });
        // An empty bid payload gives a load failure once the looper drains.
        provider.getInterstitialAdUnit("meta").requestWithBidPayload("", false);
        idle();

        assertNotNull(event("Ads", "OnInterstitialLoadFailedEvent"));
    }
}
