// Stand-in for Firebase Performance Monitoring (Google's service, absent here): traces are logged
// instead of sent, and none is kept while collection is disabled.
package com.google.firebase.perf;

import android.util.Log;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private volatile boolean collectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i("FirebasePerformance", "Performance collection enabled: " + enabled);
    }

    public Trace newTrace(String name) {
        return new Trace(name, this);
    }

    public boolean isPerformanceCollectionEnabled() {
        return collectionEnabled;
    }
}
