/*
 * Checks the BidMachine interstitial flow through the events it sends to the "Ads" game object. A
 * request at a CPM floor loads, and show then reports revenue and hiding for the creative that
 * loaded. Showing before any load, or requesting at a floor of zero, reports a failure instead.
 */
package com.obvero.bidmachineadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obvero.GameTest;

import org.junit.Test;

public class BidMachineAdProviderTest extends GameTest {
    @Test
    public void loadsAtTheFloorAndShows() throws Exception {
        var provider = new BidMachineAdProvider();
        provider.configure("Ads", message -> { });
        var unit = provider.getInterstitialAdUnit("bm");

        unit.requestWithCpmFloor(2.0f, false);
        idle();
        var loaded = event("Ads", "OnInterstitialLoadedEvent");
        // Revenue is the floor for a single impression, since CPM is priced per thousand: 2.0 /
        // 1000 = 0.002.
        assertEquals(0.002, loaded.getDouble("revenue"), 1e-9);
        String creative = loaded.getString("creative_id");

        unit.show();
        // The revenue-paid event names the same creative as the load, tying the show to the ad
        // that was loaded.
        assertEquals(creative, event("Ads", "OnInterstitialAdRevenuePaidEvent").getString("creative_id"));
        assertEquals("bidmachine", event("Ads", "OnInterstitialAdHiddenEvent").getString("network_name"));
    }

    @Test
    public void floorMustBePositiveAndShowNeedsALoad() throws Exception {
        var provider = new BidMachineAdProvider();
        provider.configure("Ads", message -> { });
        var unit = provider.getInterstitialAdUnit("bm");

        // Show comes before any request, so the only possible outcome is a display failure event.
        unit.show();
        assertNotNull(event("Ads", "OnInterstitialAdFailedToDisplayEvent"));
        unit.requestWithCpmFloor(0f, false);
        assertTrue(event("Ads", "OnInterstitialLoadFailedEvent").getString("error_message").startsWith("Cpm floor must be positive"));
    }
}
