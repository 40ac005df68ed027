package com.obvero.telemetry;

import android.os.PowerManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Wraps PowerManager thermal status queries and callbacks, which need API level 29; below that
 * every method logs and does nothing.
 */
public class AndroidThermalStatus
{

    private static final String TAG = "Unity";
    private PowerManager powerManager;
    private ThermalStatusListenerWrapper thermalListenerWrapper;

    public AndroidThermalStatus()
    {
        powerManager = null;
        thermalListenerWrapper = null;
        if(android.os.Build.VERSION.SDK_INT < 29)
        {
            Log.w("Unity", "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            return;
        } else
        {
            // Requires UnityPlayer.currentActivity to be non-null at construction.
            powerManager = (PowerManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService("power");
            return;
        }
    }

    public void addStatusListener(ThermalStatusListener thermalstatuslistener)
    {
        if(android.os.Build.VERSION.SDK_INT < 29)
        {
            Log.w("Unity", "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            return;
        }
        if(powerManager == null)
        {
            Log.w("Unity", "[TDSSDK][Telemetry] Adding Thermal Status Listener: powerManager is null, abort...");
            return;
        }
        
        try
        {
            // The wrapper is created once, so only the listener from the first call receives
            // events until removeStatusListener clears it.
            if(thermalListenerWrapper == null)
                thermalListenerWrapper = new ThermalStatusListenerWrapper(thermalstatuslistener);
            PowerManager powermanager = powerManager;
            ThermalStatusListenerWrapper thermalstatuslistenerwrapper = thermalListenerWrapper;
            
            // Registering the same wrapper again throws IllegalArgumentException, which is caught
            // below and only logged.
            powermanager.addThermalStatusListener(thermalstatuslistenerwrapper);
            
        }
        catch (IllegalArgumentException e)
        {
            Log.d("Unity", "[TDSSDK][Telemetry] ThermalStatusListener was already registered");
        }
        
    }

    public int getThermalStatus()
    {
        if(android.os.Build.VERSION.SDK_INT < 29)
        {
            Log.w("Unity", "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            // -1 means unavailable, since real statuses from getCurrentThermalStatus are zero or
            // greater.
            return -1;
        }
        if(powerManager == null)
        {
            Log.w("Unity", "[TDSSDK][Telemetry] Retrieving ThermalStatus: powerManager is null, abort...");
            return -1;
        }
        
        return powerManager.getCurrentThermalStatus();
        
    }

    public void removeStatusListener(ThermalStatusListener thermalstatuslistener)
    {
        if(android.os.Build.VERSION.SDK_INT < 29)
        {
            Log.w("Unity", "[TDSSDK][Telemetry] ThermalStatus API not supported on this Android version.");
            return;
        }
        if(powerManager == null || thermalListenerWrapper == null)
        {
            Log.w("Unity", "[TDSSDK][Telemetry] Removing ThermalStatusListener: powerManager or wrapper is null, abort...");
            return;
        } else
        
        try
        {
            // The stored wrapper is removed whatever listener is passed in.
            powerManager.removeThermalStatusListener(thermalListenerWrapper);
            // Cleared only after a successful removal, so a later add builds a fresh wrapper with
            // its new listener.
            thermalListenerWrapper = null;
            
        }
        catch (IllegalArgumentException e)
        {
            Log.d("Unity", "[TDSSDK][Telemetry] ThermalStatusListener was not previously registered");
        }
        
    }

        private class ThermalStatusListenerWrapper
            implements android.os.PowerManager.OnThermalStatusChangedListener
        {

            ThermalStatusListenerWrapper(ThermalStatusListener thermalstatuslistener)
            {
                listener = thermalstatuslistener;
            }

            public void onThermalStatusChanged(int i)
            {
                listener.onThermalStatusChanged(i);
            }

            private final ThermalStatusListener listener;
        }

}
