// Stand-in for Liftoff's first-party revenue data (an ad service, absent here).
package com.vungle.ads.fpd;

import android.util.Log;

public class Revenue {
    private float last30DaysUserPltvUsd;

    public void setLast30DaysUserPltvUsd(float value) {
        last30DaysUserPltvUsd = value;
        Log.i("VungleAds", "Last 30 days user PLTV USD: " + last30DaysUserPltvUsd);
    }
}
