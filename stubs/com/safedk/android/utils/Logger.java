// Stand-in for SafeDK's Logger (SafeDK's ad monitoring, absent here): it writes to the log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
