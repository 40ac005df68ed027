/*
 * Keeps one process-wide instance that holds Firebase Performance and a map from trace name to
 * running Trace. startTrace creates, starts and stores a trace under its name; setAttribute and
 * setMetric look that name up and act only if it is found; stopTrace stops the trace and drops the
 * entry. The constructor calls initialize, so performance is set before any startTrace can run.
 * Only getInstance is synchronized; the map has no locking of its own.
 */
package com.obvero.telemetry;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;

public class AndroidPerformanceWrapper
{

    private static final String TAG = "Unity";
    private static AndroidPerformanceWrapper instance;
    private FirebasePerformance performance;
    private HashMap<String, Trace> traceMap;

    private AndroidPerformanceWrapper()
    {
        traceMap = new HashMap<>();
        initialize();
    }

    private Trace findTraceByHandle(String traceName)
    {
        // An unknown name gives null plus a warning, and callers then skip their action instead of
        // throwing.
        Trace trace = traceMap.get(traceName);
        if(trace == null)
            Log.w(TAG, String.format("[TDSSDK][Telemetry] Trace not found", traceName));
        return trace;
    }

    /**
     * Lazily builds the single instance; synchronized so two first callers can't each construct
     * one.
     */
    public static synchronized AndroidPerformanceWrapper getInstance()
    {
        if(instance == null)
            instance = new AndroidPerformanceWrapper();
        return instance;
    }

    public void initialize()
    {
        performance = FirebasePerformance.getInstance();
        Log.i(TAG, "[TDSSDK][Telemetry] Performance Monitoring Initialized");

    }

    public void setAttribute(String traceName, String attribute, String value)
    {
        Trace trace = findTraceByHandle(traceName);
        if(trace != null)
            trace.putAttribute(attribute, value);
    }

    public void setEnabled(boolean enabled)
    {
        Log.i(TAG, String.format("[TDSSDK][Telemetry] Performance Monitoring setEnabled: %s", enabled));
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(enabled);
    }

    public void setMetric(String traceName, String metric, long value)
    {
        Trace trace = findTraceByHandle(traceName);
        if(trace != null)
            trace.putMetric(metric, value);
    }

    public void startTrace(String traceName)
    {
        // A name stays taken from startTrace until stopTrace; a second start with it logs an error
        // and leaves the first trace running.
        if(traceMap.containsKey(traceName))
        {
            Log.e(TAG, String.format("[TDSSDK][Telemetry] startTrace: Trace with name %s already exists, aborting...", traceName));
        } else
        {
            Trace trace = performance.newTrace(traceName);
            trace.start();
            traceMap.put(traceName, trace);
        }
    }

    public void stopTrace(String traceName)
    {
        Trace trace = findTraceByHandle(traceName);
        if(trace != null)
        {
            trace.stop();
            // Removing the entry after stopping frees the name, so a later startTrace with it
            // begins a fresh trace.
            traceMap.remove(traceName);
        }
    }
}
