/*
 * Checks that GameStateFactory.create passes its four arguments to the matching getters in order,
 * and that NotificationBuilderFactory builds on the channel id it is given.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvero.GameTest;
import com.zenbevio.androidnotifications.NotificationBuilderFactory;

import org.junit.Test;

public class FactoriesTest extends GameTest {
    @Test
    public void factoriesPassTheirArgumentsOn() {
        var state = GameStateFactory.create(true, 1, 2, 3);
        assertTrue(state.isLoading());
        assertEquals(1, state.getMode());
        assertEquals(2, state.getLabel());
        assertEquals(3, state.getQuality());

        assertEquals("id", NotificationBuilderFactory.createBuilder(activity, "id").build().getChannelId());
    }
}
