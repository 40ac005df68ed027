/*
 * Checks that an advertising-ID request answers IDFAPluginAndroidCallback with OnSuccess and that
 * getCachedIDFA then returns the same string.
 */
package com.obvero.idfaplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvero.GameTest;

import org.junit.Test;

public class IDFAPluginTest extends GameTest {
    @Test
    public void advertisingIdReachesUnityAndIsCached() throws Exception {
        IDFAPlugin.getIDFA();
        String result = await("IDFAPluginAndroidCallback", "OnSuccess").get(0);

        // A 36-character lowercase hex-and-dash id, a semicolon and false; the result doubles as
        // the failure message.
        assertTrue(result, result.matches("[0-9a-f-]{36};false"));
        assertEquals(result, IDFAPlugin.getCachedIDFA());
    }
}
