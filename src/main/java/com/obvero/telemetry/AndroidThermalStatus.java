/*
 * Wraps the platform thermal status API, which needs Android Q or later. Each method logs and
 * returns early, or returns -1, on older versions or when no PowerManager was obtained. The
 * constructor reads the PowerManager through UnityPlayer's current activity, so an activity must
 * exist when it runs. A single private wrapper adapts PowerManager's callback to
 * ThermalStatusListener and is shared by add and remove: add creates it only when none is stored,
 * and a successful remove unregisters it and clears it.
 */
package com.obvero.telemetry;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidThermalStatus
{

    private static final String TAG = "Unity";
    private PowerManager powerManager;
    private ThermalStatusListenerWrapper thermalListenerWrapper;

    public AndroidThermalStatus()
    {
        powerManager = null;
        thermalListenerWrapper = null;
        // Below Q both fields stay null, and every other method checks the version before touching
        // them.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Log.w(TAG, "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            return;
        } else
        {
            powerManager = (PowerManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            return;
        }
    }

    public void addStatusListener(ThermalStatusListener listener)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Log.w(TAG, "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            return;
        }
        if(powerManager == null)
        {
            Log.w(TAG, "[TDSSDK][Telemetry] Adding Thermal Status Listener: powerManager is null, abort...");
            return;
        }
        
        try
        {
            // Only the first listener passed gets wrapped; later calls re-register that same
            // wrapper, and the platform's IllegalArgumentException for a duplicate is caught
            // below.
            if(thermalListenerWrapper == null)
                thermalListenerWrapper = new ThermalStatusListenerWrapper(listener);
            powerManager.addThermalStatusListener(thermalListenerWrapper);
            
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "[TDSSDK][Telemetry] ThermalStatusListener was already registered");
        }
        
    }

    public int getThermalStatus()
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Log.w(TAG, "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            // -1 marks the status as unavailable; platform status values start at zero.
            return -1;
        }
        if(powerManager == null)
        {
            Log.w(TAG, "[TDSSDK][Telemetry] Retrieving ThermalStatus: powerManager is null, abort...");
            return -1;
        }
        
        return powerManager.getCurrentThermalStatus();
        
    }

    public void removeStatusListener(ThermalStatusListener listener)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            Log.w(TAG, "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            return;
        }
        // With no stored wrapper nothing is registered, so there is nothing to remove.
        if(powerManager == null || thermalListenerWrapper == null)
        {
            Log.w(TAG, "[TDSSDK][Telemetry] Removing ThermalStatusListener: powerManager or wrapper is null, abort...");
            return;
        } else
        
        try
        {
            powerManager.removeThermalStatusListener(thermalListenerWrapper);
            // Clearing the wrapper lets the next addStatusListener wrap whichever listener it is
            // given.
            thermalListenerWrapper = null;
            
        }
        catch (IllegalArgumentException e)
        {
            Log.d(TAG, "[TDSSDK][Telemetry] ThermalStatusListener was not previously registered");
        }
        
    }

        private class ThermalStatusListenerWrapper
            implements PowerManager.OnThermalStatusChangedListener
        {

            ThermalStatusListenerWrapper(ThermalStatusListener listener)
            {
                this.listener = listener;
            }

            /**
             * Passes the platform's status value through unchanged to the wrapped listener.
             */
            public void onThermalStatusChanged(int status)
            {
                listener.onThermalStatusChanged(status);
            }

            private final ThermalStatusListener listener;
        }

}
