// Stand-in for BidMachine's renderer error reporter (a renderer, absent here): it logs each error
// it receives.
package io.bidmachine.rendering.internal;

import android.util.Log;

public final class ErrorReporter {
    public static void onError(Throwable throwable) {
        Log.e("ErrorReporter", "Rendering error", throwable);
    }
}
