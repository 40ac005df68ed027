/*
 * Sets and clears publisher signals on the InMobi and Liftoff singletons, and reads each SDK's
 * last log line to see what was passed on.
 */
package com.obvero.inmobi;

import static org.junit.Assert.assertEquals;

import com.obvero.GameTest;
import com.obvero.liftoff.LiftoffPublisherSignals;

import org.junit.Test;

public class PublisherSignalsTest extends GameTest {
    @Test
    public void signalsReachTheSdks() {
        var inMobi = InMobiPublisherSignals.getInstance();
        inMobi.set("level", 3);
        inMobi.set("spend", "high");
        // Setting an existing key replaces its value, so level ends as 4.5 rather than appearing
        // twice, and the whole map is logged after each change.
        inMobi.set("level", 4.5);
        assertEquals("Publisher signals: {level=4.5, spend=high}", lastLog("InMobiSdk"));
        inMobi.clearAll();
        assertEquals("Publisher signals reset", lastLog("InMobiSdk"));
        // After clearAll, the earlier keys are gone from the next logged map.
        inMobi.set("spend", "low");
        assertEquals("Publisher signals: {spend=low}", lastLog("InMobiSdk"));
        inMobi.clearAll();

        var liftoff = LiftoffPublisherSignals.getInstance();
        liftoff.setLast30DaysUserPltvUsd(12.5);
        assertEquals("Last 30 days user PLTV USD: 12.5", lastLog("VungleAds"));
        liftoff.clearAll();
        assertEquals("First-party data cleared", lastLog("VungleAds"));
    }
}
