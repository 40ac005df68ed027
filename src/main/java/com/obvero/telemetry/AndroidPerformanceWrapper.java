package com.obvero.telemetry;

import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;

/**
 * Process-wide singleton that keeps running Firebase traces keyed by name; each name maps to at
 * most one active trace.
 */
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

    private Trace findTraceByHandle(String s)
    {
        Trace trace = (Trace)traceMap.get(s);
        if(trace == null)
            Log.w("Unity", String.format("[TDSSDK][Telemetry] Trace not found", new Object[] {
                s
            }));
        return trace;
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls build only one.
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
        Log.i("Unity", "[TDSSDK][Telemetry] Performance Monitoring Initialized");

    }

    public void setAttribute(String s, String s1, String s2)
    {
        // Unknown handles only log a warning, and the attribute is dropped.
        Trace trace = findTraceByHandle(s);
        if(trace != null)
            trace.putAttribute(s1, s2);
    }

    public void setEnabled(boolean flag)
    {
        Log.i("Unity", String.format("[TDSSDK][Telemetry] Performance Monitoring setEnabled: %s", new Object[] {
            Boolean.valueOf(flag)
        }));
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(flag);
    }

    public void setMetric(String s, String s1, long l)
    {
        Trace trace = findTraceByHandle(s);
        if(trace != null)
            trace.putMetric(s1, l);
    }

    public void startTrace(String s)
    {
        // A duplicate name is refused, and the trace already running keeps going untouched.
        if(traceMap.containsKey(s))
        {
            Log.e("Unity", String.format("[TDSSDK][Telemetry] startTrace: Trace with name %s already exists, aborting...", new Object[] {
                s
            }));
        } else
        {
            Trace trace = performance.newTrace(s);
            trace.start();
            traceMap.put(s, trace);
        }
    }

    public void stopTrace(String s)
    {
        Trace trace = findTraceByHandle(s);
        if(trace != null)
        {
            trace.stop();
            // Removing the entry frees the name for a later startTrace.
            traceMap.remove(s);
        }
    }
}
