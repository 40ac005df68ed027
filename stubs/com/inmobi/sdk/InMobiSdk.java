// Stand-in for the InMobi SDK (an ad service, absent here). The game initialises the SDK from its
// own scripts before it asks for ads, so the stand-in reports it initialised. Publisher signals
// are the SDK's to send; the stand-in keeps and logs what it receives.
package com.inmobi.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class InMobiSdk {
    public static boolean isSDKInitialized() {
        return true;
    }

    public static final class PublisherSignals {
        public static final PublisherSignals INSTANCE = new PublisherSignals();

        private final Map<String, Object> signals = new HashMap<>();

        public void putPublisherSignals(Map<String, ?> signals) {
            this.signals.putAll(signals);
            Log.i("InMobiSdk", "Publisher signals: " + this.signals);
        }

        public void resetPublisherSignals() {
            signals.clear();
            Log.i("InMobiSdk", "Publisher signals reset");
        }
    }
}
