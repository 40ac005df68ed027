/*
 * Plays vibration on the current Unity activity's vibrator in three ways: predefined effects
 * chosen by an integer type, raw waveforms built from timing and amplitude arrays, and waveforms
 * registered once and replayed by a 1-based id. The capability checks take a caller-supplied
 * Context and look up the vibrator service on their own. The registered list belongs to each
 * instance and is only ever added to, so an id stays valid for the object's lifetime.
 */
package com.obvero;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.O)
public class HapticHelper {
    /**
     * Resolved once, when the object is constructed, so UnityPlayer.currentActivity must already
     * be set before instantiation.
     */
    private final Vibrator vibrator = UnityPlayer.currentActivity.getSystemService(Vibrator.class);

    private final ArrayList<VibrationEffect> registeredShapes = new ArrayList<VibrationEffect>();

    /**
     * When amplitudes are null or their length differs from timings, every segment falls back to
     * the default amplitude. For example, timings {0,100,50} with amplitudes {255} plays three
     * DEFAULT_AMPLITUDE segments. A null timings array throws NullPointerException on either
     * branch.
     */
    public VibrationEffect CreateShape(long[] timings, int[] amplitudes) {
        return amplitudes == null || amplitudes.length != timings.length
                ? VibrationEffect.createWaveform(timings, defaultAmplitudes(timings.length), VibrationEffect.DEFAULT_AMPLITUDE)
                : VibrationEffect.createWaveform(timings, amplitudes, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    private static int[] defaultAmplitudes(int count) {
        int[] amplitudes = new int[count];
        Arrays.fill(amplitudes, VibrationEffect.DEFAULT_AMPLITUDE);
        return amplitudes;
    }

    @SuppressWarnings("unused")
	public String GetManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns false whenever hasVibrator does, so the vibrator fetched below is known to be
     * non-null before it is used.
     */
    public boolean hasAmplitudeControl(Context context) {
        if (!hasVibrator(context)) {
            return false;
        }

        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (!vibrator.hasAmplitudeControl()) {
            android.util.Log.d("[TDSSDK][Haptic]", "Vibrator does not have amplitude control.");
            return false;
        }
        android.util.Log.d("[TDSSDK][Haptic]", "Vibrator has amplitude control, default amplitude: " + VibrationEffect.DEFAULT_AMPLITUDE);

        return true;
    }

    public boolean hasVibrator(Context context) {
        if (context == null) {
            android.util.Log.d("[TDSSDK][Haptic]", "Context is null.");
            return false;
        }

        // Below API 26 VibrationEffect is unavailable, so the device is reported as having no
        // usable vibrator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            android.util.Log.d("[TDSSDK][Haptic]", "Version is lower than Oreo (API level 26).");
            return false;
        }

        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator == null) {
            android.util.Log.d("[TDSSDK][Haptic]", "Vibrator is null.");
            return false;
        }

        if (!vibrator.hasVibrator()) {
            android.util.Log.d("[TDSSDK][Haptic]", "Hardware does not have a vibrator.");
            return false;
        }

        android.util.Log.d("[TDSSDK][Haptic]", "Hardware have a vibrator.");
        return true;
    }

    /**
     * Returns the list size after adding, which is the 1-based id that triggerShape expects; the
     * first shape gets id 1 and the second gets id 2.
     */
    public int registerShape(long[] timings, int[] amplitudes) {
        var effect = CreateShape(timings, amplitudes);
        registeredShapes.add(effect);
        return registeredShapes.size();
    }

    @SuppressWarnings("deprecation")
	public void stopVibrating() {
        vibrator.cancel();
    }

    public void trigger(int hapticType) {
        // Predefined effects need API 29, so older devices get no vibration at all, not even the
        // default one-shot.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }

        // Types 1 and 2 share the click, and types 4 to 6 share the double click. Any other value,
        // including a negative one, gets a 100 ms one-shot at default amplitude.
        switch (hapticType) {
            case 0:
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
                break;
            case 1:
            case 2:
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK));
                break;
            case 3:
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK));
                break;
            case 4:
            case 5:
            case 6:
                vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK));
                break;
            default:
                VibrationEffect effect = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(effect);
                break;
        }
    }

    @SuppressWarnings("deprecation")
	public void triggerRaw(long[] timings, int[] amplitudes) {
        var effect = CreateShape(timings, amplitudes);
        vibrator.vibrate(effect);
    }

    @SuppressWarnings("deprecation")
	public void triggerShape(int id)
    {
        // Shape ids count from 1 rather than 0.
        if (id <= 0 || id > registeredShapes.size())
        {
            return;
        }

        // Because registerShape hands out the size after adding, id 3 reads index 2.
        var effect = registeredShapes.get(id - 1);
        vibrator.vibrate(effect);
    }
}
