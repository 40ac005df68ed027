// Stand-in for the BidMachine SDK (an ad service, absent here). The game initialises the SDK from
// its own scripts before it asks for ads, so the stand-in reports it initialised.
package io.bidmachine;

public final class BidMachine {
    public static boolean isInitialized() {
        return true;
    }
}
