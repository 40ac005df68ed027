/*
 * Calls EffectiveSafeAreaResolver.measure on the launched activity and checks the int array it
 * returns. The checks cover its length, an OK status, and the decor view height and window bounds
 * height at their named indices. With debug logging on, it also checks the block logged under
 * "ObveroEffSafeArea". Measuring a null activity must give the error status instead of throwing.
 */
package com.obvero.effectivesafearea;

import static com.obvero.effectivesafearea.EffectiveSafeAreaResolver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvero.GameTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class EffectiveSafeAreaResolverTest extends GameTest {
    @Test
    public void measuresTheStartedActivity() {
        setDebugLogging(true);
        int[] result = measure(activity);

        assertEquals(RESULT_LENGTH, result.length);
        assertEquals(STATUS_OK, result[IDX_STATUS]);
        assertEquals(activity.getWindow().getDecorView().getHeight(), result[IDX_DECOR_HEIGHT]);
        assertEquals(activity.getWindowManager().getCurrentWindowMetrics().getBounds().height(), result[IDX_WINDOW_HEIGHT]);
        String block = ShadowLog.getLogsForTag("ObveroEffSafeArea").get(0).msg;
        assertTrue(block, block.contains(" status=0") && block.contains("decorH=" + result[IDX_DECOR_HEIGHT]));
    }

    @Test
    public void aMissingActivityIsAnError() {
        assertEquals(STATUS_ERROR, measure(null)[IDX_STATUS]);
    }

    /**
     * setDebugLogging is set through a static call, so it is switched off after each test to keep
     * later tests from logging measurement blocks.
     */
    @After
    public void stopLogging() {
        setDebugLogging(false);
    }
}
