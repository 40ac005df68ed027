// Stand-in for Meta Audience Network's AdSettings (an ad service, absent here).
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    private static boolean testMode;

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
        Log.i("AudienceNetwork", "Test mode: " + AdSettings.testMode);
    }
}
