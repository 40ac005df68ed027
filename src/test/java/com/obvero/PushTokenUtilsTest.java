/*
 * Requests the push token twice and waits up to about five seconds for OnPushTokenReceived on
 * "PushTokenCallback". Two non-empty answers must arrive, and they must be the same token.
 */
package com.obvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PushTokenUtilsTest extends GameTest {
    @Test
    public void tokenReachesUnityAndStaysTheSame() throws Exception {
        PushTokenUtils.getPushToken();
        PushTokenUtils.getPushToken();
        var tokens = await("PushTokenCallback", "OnPushTokenReceived");
        idle();

        assertEquals(2, tokens.size());
        assertFalse(tokens.get(0).isEmpty());
        assertEquals(tokens.get(0), tokens.get(1));
    }
}
