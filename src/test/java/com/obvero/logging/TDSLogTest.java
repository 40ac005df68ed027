/*
 * Sets the TDSLog level, logs once at each of four levels and counts what reaches the Unity tag,
 * to show how the level filters messages.
 */
package com.obvero.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.obvero.GameTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TDSLogTest extends GameTest {
    /**
     * Clears the captured log first, so the count covers only these four calls.
     */
    private static int loggedAt(int level) {
        ShadowLog.clear();
        TDSLog.setLogLevel(level);
        TDSLog.error("e");
        TDSLog.warning("w");
        TDSLog.info("i");
        TDSLog.verbose("v", new RuntimeException());
        return ShadowLog.getLogsForTag("Unity").size();
    }

    @Test
    public void levelGatesWhatReachesTheLog() {
        // Level 0 lets only the error through, 3 lets all four through, and -1 lets none through.
        assertEquals(1, loggedAt(0));
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Unity").get(0).type);
        assertEquals(4, loggedAt(3));
        assertEquals(0, loggedAt(-1));
    }

    @After
    public void resetLevel() {
        // Puts the level back to 0 after the test changes it.
        TDSLog.setLogLevel(0);
    }
}
