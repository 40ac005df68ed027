/*
 * Configures a fresh InMobi provider with an Ads receiver and a message callback, gets an
 * interstitial unit for a placement id, and runs it through load and show or through a load
 * failure.
 */
package com.obvero.inmobiadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvero.GameTest;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

public class InMobiAdProviderTest extends GameTest {
    @Test
    public void loadsWithTheFloorAsBidAndPaysTheReceiver() throws Exception {
        var received = new ArrayList<String>();
        var provider = new InMobiAdProvider();
        // The revenue-paid event is read from this callback; the other events are read from the
        // Ads receiver.
        provider.configure("Ads", received::add);
        var unit = provider.getInterstitialAdUnit("1234");

        // The floor serves as the bid, so a 1.5 CPM gives 1.5 / 1000 = 0.0015 revenue per
        // impression.
        unit.requestWithCpmFloor(1.5f, false);
        idle();
        assertEquals(0.0015, event("Ads", "OnInterstitialLoadedEvent").getDouble("revenue"), 1e-9);

        unit.show();
        var paid = new JSONObject(received.get(0));
        assertEquals("OnInterstitialAdRevenuePaidEvent", paid.getString("action"));
        assertEquals(0.0015, paid.getDouble("revenue"), 1e-9);
        assertEquals("1234", event("Ads", "OnInterstitialAdHiddenEvent").getString("adunit_id"));
    }

    @Test
    public void aNonNumericIdFailsToLoad() throws Exception {
        var provider = new InMobiAdProvider();
        provider.configure("Ads", message -> { });
        // The placement id must parse as a number; "abc" fails without idle(), and its error
        // message starts with code -1.
        provider.getInterstitialAdUnit("abc").requestWithCpmFloor(1.5f, false);

        assertTrue(event("Ads", "OnInterstitialLoadFailedEvent").getString("error_message").startsWith("(code=\"-1\", "));
    }
}
