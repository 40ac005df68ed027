/*
 * Drives HapticHelper against the shadow Vibrator of the launched activity. It checks capability
 * queries, one-shot and predefined triggers, waveform shapes registered by numeric id, raw
 * patterns, the amplitude used when none is given, cancelling and the reported manufacturer. The
 * second test shows that the capability queries answer false without vibrator hardware or without
 * a context.
 */
package com.obvero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.VibrationEffect;
import android.os.Vibrator;

import org.junit.Test;

public class HapticHelperTest extends GameTest {
    @Test
    public void triggersReachTheVibrator() {
        var vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        vibrator.setHasVibrator(true);
        vibrator.setHasAmplitudeControl(false);
        var haptics = new HapticHelper();
        assertTrue(haptics.hasVibrator(activity));
        assertFalse(haptics.hasAmplitudeControl(activity));

        // Id 42 plays as a 100 ms one-shot. Id 3 is then passed on as a predefined effect, so the
        // recorded duration no longer reads 100.
        haptics.trigger(42);
        assertEquals(100, vibrator.getMilliseconds());
        // Predefined effects reach the vibrator as effects, not as the 100 ms one-shot.
        haptics.trigger(3);
        assertTrue(vibrator.isVibrating());
        assertNotEquals(100, vibrator.getMilliseconds());

        // Shape ids count up from 1 in registration order. triggerShape(0) and triggerShape(3)
        // match no shape, so the pattern of shape 1 stays recorded.
        assertEquals(1, haptics.registerShape(new long[] {10, 20}, new int[] {255}));
        assertEquals(2, haptics.registerShape(new long[] {30, 40}, new int[] {100, 200}));
        haptics.triggerShape(1);
        assertArrayEquals(new long[] {10, 20}, vibrator.getPattern());
        haptics.triggerShape(0);
        haptics.triggerShape(3);
        assertArrayEquals(new long[] {10, 20}, vibrator.getPattern());
        haptics.triggerRaw(new long[] {5, 6, 7}, null);
        assertArrayEquals(new long[] {5, 6, 7}, vibrator.getPattern());
        // Without amplitudes every step plays at the default amplitude.
        int d = VibrationEffect.DEFAULT_AMPLITUDE;
        // Null amplitudes become one DEFAULT_AMPLITUDE per timing step, and repeat index -1 plays
        // the waveform once.
        assertEquals(VibrationEffect.createWaveform(new long[] {5, 6, 7}, new int[] {d, d, d}, -1),
                haptics.CreateShape(new long[] {5, 6, 7}, null));

        haptics.stopVibrating();
        assertTrue(vibrator.isCancelled());
        assertEquals(android.os.Build.MANUFACTURER, haptics.GetManufacturer());
    }

    @Test
    public void noVibratorWithoutHardwareOrContext() {
        shadowOf(activity.getSystemService(Vibrator.class)).setHasVibrator(false);
        var haptics = new HapticHelper();
        assertFalse(haptics.hasVibrator(activity));
        assertFalse(haptics.hasAmplitudeControl(activity));
        assertFalse(haptics.hasVibrator(null));
    }
}
