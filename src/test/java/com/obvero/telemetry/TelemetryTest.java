/*
 * Checks the performance wrapper's named traces and the thermal-status reader. A trace is started
 * once, collects attributes and metrics, and is logged and removed when it is stopped. Thermal
 * status is read from PowerManager, and listeners are told of changes only while they are
 * registered.
 */
package com.obvero.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import com.obvero.GameTest;

import org.junit.Test;

import java.util.ArrayList;

public class TelemetryTest extends GameTest {
    @Test
    public void tracesCarryTheirAttributesAndMetrics() {
        var wrapper = AndroidPerformanceWrapper.getInstance();
        wrapper.startTrace("load");
        wrapper.setAttribute("load", "scene", "menu");
        wrapper.setMetric("load", "cards", 52);
        // Starting a name that is already running is refused and logged, and the first trace keeps
        // its attribute and metric.
        wrapper.startTrace("load");
        assertEquals("[TDSSDK][Telemetry] startTrace: Trace with name load already exists, aborting...", lastLog("Unity"));
        // Stopping logs the duration, attributes and metrics and removes the trace, so the later
        // setAttribute on load finds nothing.
        wrapper.stopTrace("load");

        assertTrue(lastLog("FirebasePerformance").matches("Trace load \\d+ ms attributes=\\{scene=menu} metrics=\\{cards=52}"));
        wrapper.setAttribute("load", "scene", "game");
        assertEquals("[TDSSDK][Telemetry] Trace not found", lastLog("Unity"));
        wrapper.setEnabled(false);
        assertEquals("Performance collection enabled: false", lastLog("FirebasePerformance"));
        wrapper.setEnabled(true);
    }

    @Test
    public void thermalStatusAndListeners() {
        var power = shadowOf(activity.getSystemService(PowerManager.class));
        // The shadow PowerManager supplies the status that getThermalStatus reads.
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        var thermal = new AndroidThermalStatus();
        assertEquals(PowerManager.THERMAL_STATUS_MODERATE, thermal.getThermalStatus());

        var heard = new ArrayList<Integer>();
        ThermalStatusListener listener = heard::add;
        // Only changes made while the listener is registered are heard: SEVERE arrives, LIGHT
        // after removal does not, and the earlier MODERATE is not replayed when the listener is
        // added.
        thermal.addStatusListener(listener);
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        idle();
        thermal.removeStatusListener(listener);
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_LIGHT);
        idle();

        assertEquals(java.util.List.of(PowerManager.THERMAL_STATUS_SEVERE), heard);
    }
}
