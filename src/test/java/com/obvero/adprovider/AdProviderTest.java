/*
 * Uses InMobiAdProvider to check how AdProvider routes events. send calls deliver JSON to the
 * configured game object's MessageFromNative, while notify calls reach only the receiver given to
 * configure. Ad events carry network_name "inmobi", but token events carry no network_name. String
 * fields left unset are omitted from the JSON, while revenue is present as 0.
 */
package com.obvero.adprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obvero.GameTest;
import com.obvero.inmobiadprovider.InMobiAdProvider;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

public class AdProviderTest extends GameTest {
    @Test
    public void eventsReachUnityAndTheReceiverAsJson() throws Exception {
        var received = new ArrayList<String>();
        AdProvider provider = new InMobiAdProvider();
        provider.configure("Ads", received::add);

        provider.sendInterstitialClicked("unit", "creative", 0.5f);
        var clicked = event("Ads", "OnInterstitialAdClickedEvent");
        assertEquals("unit", clicked.getString("adunit_id"));
        assertEquals("creative", clicked.getString("creative_id"));
        assertEquals("inmobi", clicked.getString("network_name"));
        assertEquals(0.5, clicked.getDouble("revenue"), 1e-9);

        provider.notifyInterstitialRevenuePaid("unit", "creative", 0.25f);
        var paid = new JSONObject(received.get(0));
        assertEquals("OnInterstitialAdRevenuePaidEvent", paid.getString("action"));
        assertEquals("inmobi", paid.getString("network_name"));
        // The revenue-paid event went only to the receiver, so Unity holds no message with that
        // action.
        assertEquals(null, event("Ads", "OnInterstitialAdRevenuePaidEvent"));

        provider.sendTokenCollected("unit", "tok");
        var token = event("Ads", "OnTokenCollected");
        assertEquals("tok", token.getString("token"));
        assertFalse(token.has("network_name"));

        provider.sendRewardedVideoFailedToLoad("unit", "no fill");
        var failed = event("Ads", "OnRewardedAdLoadFailedEvent");
        assertEquals("no fill", failed.getString("error_message"));
        assertFalse(failed.has("creative_id"));
        // Revenue is written even when no value was given, unlike unset strings such as
        // creative_id.
        assertEquals(0, failed.getDouble("revenue"), 0);
    }
}
