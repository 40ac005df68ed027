// Stand-in for Liftoff's first-party data (an ad service, absent here): the SDK sends it with its
// requests; the stand-in keeps and logs what it receives.
package com.vungle.ads.fpd;

import android.util.Log;

public class FirstPartyData {
    private Revenue revenue = new Revenue();

    public Revenue getRevenue() {
        return revenue;
    }

    public void clearAll() {
        revenue = new Revenue();
        Log.i("VungleAds", "First-party data cleared");
    }
}
