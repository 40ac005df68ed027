// Stand-in for Firebase Performance Monitoring's Trace (Google's service, absent here): a stopped
// trace logs its name, duration, attributes and metrics.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Firebase, which sends a stopped trace to its servers, stop here only writes it to the
 * log, and putAttribute accepts any name and value without Firebase's limits.
 */
public class Trace {
    private final String name;
    private final FirebasePerformance performance;
    private final Map<String, String> attributes = new HashMap<>();
    private final Map<String, Long> metrics = new HashMap<>();
    private long startMs;

    public Trace(String name, FirebasePerformance performance) {
        this.name = name;
        this.performance = performance;
    }

    public void start() {
        startMs = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public void stop() {
        if (!performance.isPerformanceCollectionEnabled()) {
            return;
        }
        Log.i("FirebasePerformance", "Trace " + name + " " + (SystemClock.elapsedRealtime() - startMs)
                + " ms attributes=" + attributes + " metrics=" + metrics);
    }
}
