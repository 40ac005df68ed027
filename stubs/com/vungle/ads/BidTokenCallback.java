// Stand-in for Liftoff's BidTokenCallback (an ad service, absent here).
package com.vungle.ads;

public interface BidTokenCallback {
    void onBidTokenCollected(String token);

    void onBidTokenError(String error);
}
