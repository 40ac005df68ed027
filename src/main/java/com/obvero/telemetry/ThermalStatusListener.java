package com.obvero.telemetry;

/**
 * Implemented on the Unity side; AndroidThermalStatus passes each PowerManager thermal status
 * change to it.
 */
public interface ThermalStatusListener
{
    void onThermalStatusChanged(int status);
}
