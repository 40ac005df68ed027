/*
 * Takes a Liftoff interstitial unit through the bidding sequence: collect a token, load with the
 * bid payload, show. It also checks that a show before any request fails.
 */
package com.obvero.liftoffadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvero.GameTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

public class LiftoffAdProviderTest extends GameTest {
    @Test
    public void tokenLoadAndShow() throws Exception {
        var received = new ArrayList<String>();
        var provider = new LiftoffAdProvider();
        provider.configure("Ads", received::add);
        var unit = provider.getInterstitialAdUnit("lo");

        // The token arrives asynchronously, after idle(), as OnTokenCollected.
        unit.requestBiddingToken();
        idle();
        assertFalse(event("Ads", "OnTokenCollected").getString("token").isEmpty());

        unit.requestWithBidPayload("bid-payload", false);
        idle();
        String creative = event("Ads", "OnInterstitialLoadedEvent").getString("creative_id");

        // The first callback message, revenue paid, carries the creative_id reported by the load.
        unit.show();
        assertEquals(creative, new JSONObject(received.get(0)).getString("creative_id"));
        // The network name is reported in lowercase as "liftoff".
        assertEquals("liftoff", event("Ads", "OnInterstitialAdHiddenEvent").getString("network_name"));
    }

    @Test
    public void showBeforeARequestFailsToDisplay() throws Exception {
        var provider = new LiftoffAdProvider();
        provider.configure("Ads", message -> { });
        // With no request there is no ad, so the show fails at once with "Ad not loaded" in its
        // message.
        provider.getInterstitialAdUnit("lo").show();

        assertTrue(event("Ads", "OnInterstitialAdFailedToDisplayEvent").getString("error_message").contains("Ad not loaded"));
    }
}
