/*
 * Drives the Google interstitial and rewarded providers through request, idle, show and a second
 * show, and reads back the JSON events they send to the ObveroGoogleAdProviderCallbacks receiver.
 * A request loads asynchronously, so each test calls idle() before it reads the load event or the
 * per-unit ad maps. A show uses up the loaded ad, so the second show reports "Ad not loaded". The
 * last test checks that closing an older ad does not drop the newer one loaded under the same unit
 * id.
 */
package com.obvero.googleadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvero.GameTest;

import org.junit.Test;

public class GoogleAdProvidersTest extends GameTest {
    /**
     * Receiver name the providers address their events to; each event() lookup pairs it with an
     * event name.
     */
    private static final String CALLBACKS = "ObveroGoogleAdProviderCallbacks";

    @Test
    public void interstitialLoadsShowsAndIsGone() throws Exception {
        var provider = GoogleInterstitialAdProvider.getInstance();
        provider.requestInterstitial("g-int", 2.5f);
        idle();
        var loaded = event(CALLBACKS, "OnInterstitialLoadedEvent");
        assertEquals("Google AdMob", loaded.getString("network_name"));
        // The requested float is a CPM and revenue is per impression, so 2.5 / 1000 = 0.0025; a
        // tolerance is used because 2.5f passes through float.
        assertEquals(0.0025, loaded.getDouble("revenue"), 1e-9);
        // The load's creative_id is kept to prove that the hidden event belongs to the same ad.
        String responseId = loaded.getString("creative_id");

        provider.showInterstitial("g-int");
        assertEquals(0.0025, event(CALLBACKS, "OnInterstitialAdRevenuePaidEvent").getDouble("revenue"), 1e-9);
        assertEquals(responseId, event(CALLBACKS, "OnInterstitialAdHiddenEvent").getString("creative_id"));

        // The previous show used up the ad, so without a new request the display fails.
        provider.showInterstitial("g-int");
        assertEquals("Ad not loaded", event(CALLBACKS, "OnInterstitialAdFailedToDisplayEvent").getString("error_message"));
    }

    @Test
    public void rewardedVideoRewardsOnShow() throws Exception {
        var provider = GoogleRewardedVideoAdProvider.getInstance();
        provider.requestRewardedVideo("g-rew", 1.0f);
        idle();
        // Same conversion as for interstitials: 1.0 / 1000 = 0.001.
        assertEquals(0.001, event(CALLBACKS, "OnRewardedAdLoadedEvent").getDouble("revenue"), 1e-9);

        provider.showRewardedVideo("g-rew");
        assertNotNull(event(CALLBACKS, "OnRewardedAdReceivedRewardEvent"));
        assertNotNull(event(CALLBACKS, "OnRewardedAdRevenuePaidEvent"));
        assertNotNull(event(CALLBACKS, "OnRewardedAdHiddenEvent"));

        provider.showRewardedVideo("g-rew");
        assertEquals("Ad not loaded", event(CALLBACKS, "OnRewardedAdDisplayFailedEvent").getString("error_message"));
    }

    @Test
    public void closingAnOldAdKeepsTheOneLoadedMeanwhile() throws Exception {
        var interstitials = GoogleInterstitialAdProvider.getInstance();
        var rewarded = GoogleRewardedVideoAdProvider.getInstance();
        interstitials.requestInterstitial("g-again", 1.0f);
        rewarded.requestRewardedVideo("g-again", 1.0f);
        idle();
        // Taking the loaded ad objects from the maps lets the test show them later, outside the
        // providers' own show path.
        var oldInterstitial = interstitials.interstitialAdsMap.get("g-again");
        var oldRewarded = rewarded.rewardedVideoAdsMap.get("g-again");
        // New ads load while the old ones are still on screen; then the old ones close.
        interstitials.requestInterstitial("g-again", 1.0f);
        rewarded.requestRewardedVideo("g-again", 1.0f);
        idle();
        // These first ads are shown and close only after the second load has replaced them in the
        // maps under the same unit id.
        oldInterstitial.show(activity);
        oldRewarded.show(activity, reward -> { });

        interstitials.showInterstitial("g-again");
        rewarded.showRewardedVideo("g-again");
        // Null means no display failure was sent, so closing the old ad left the newer entry in
        // place.
        assertNull(event(CALLBACKS, "OnInterstitialAdFailedToDisplayEvent"));
        assertNull(event(CALLBACKS, "OnRewardedAdDisplayFailedEvent"));
    }
}
