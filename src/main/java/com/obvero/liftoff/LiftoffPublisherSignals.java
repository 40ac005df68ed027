/*
 * Keeps one shared instance that passes publisher signals to the Vungle SDK's first-party data
 * store. Each change is logged at verbose level before it is applied.
 */
package com.obvero.liftoff;

import com.obvero.logging.TDSLog;
import com.vungle.ads.VungleAds;

public class LiftoffPublisherSignals {
    /**
     * The holder class is initialized on the first call, so the instance is built lazily, and the
     * JVM's class initialization makes that creation happen once.
     */
    public static LiftoffPublisherSignals getInstance() { return InstanceHolder.instance; }

    private abstract static class InstanceHolder {
        static final LiftoffPublisherSignals instance = new LiftoffPublisherSignals();
    }

    private void log(String message) { TDSLog.verbose("[TDSSDK][Ads][Signals][Liftoff] " + message); }

    public void clearAll() {
        log("Cleared all publisher signals");
        VungleAds.firstPartyData.clearAll();
    }

    public void setLast30DaysUserPltvUsd(double last30DaysUserPltvUsd) {
        log("Set \"30DaysPLTV\": \"" + last30DaysUserPltvUsd + "\"");
        // The value is narrowed to float, so a value such as 12.3456789 is stored as about
        // 12.345679.
        VungleAds.firstPartyData.getRevenue().setLast30DaysUserPltvUsd((float)last30DaysUserPltvUsd);
    }
}
