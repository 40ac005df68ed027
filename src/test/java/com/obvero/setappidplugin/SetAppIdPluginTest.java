/*
 * Checks that an app set ID request answers SetAppIdPluginAndroidCallback with OnCompleted and a
 * non-empty id, and that getCachedSetAppId then returns that same id.
 */
package com.obvero.setappidplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obvero.GameTest;

import org.junit.Test;

public class SetAppIdPluginTest extends GameTest {
    @Test
    public void appSetIdReachesUnityAndIsCached() throws Exception {
        SetAppIdPlugin.getSetAppId();
        String id = await("SetAppIdPluginAndroidCallback", "OnCompleted").get(0);

        assertFalse(id.isEmpty());
        assertEquals(id, SetAppIdPlugin.getCachedSetAppId());
    }
}
