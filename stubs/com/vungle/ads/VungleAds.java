// Stand-in for the Liftoff (Vungle) SDK (an ad service, absent here). A bidding token is the
// SDK's own encoding of the device for the auction; the stand-in makes a new one for each call
// and answers on the main thread.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.vungle.ads.fpd.FirstPartyData;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class VungleAds {
    public static final FirstPartyData firstPartyData = new FirstPartyData();

    public static void getBiddingToken(Context context, BidTokenCallback callback) {
        String device = context.getPackageName() + ":" + UUID.randomUUID();
        String token = Base64.encodeToString(device.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        new Handler(Looper.getMainLooper()).post(() -> callback.onBidTokenCollected(token));
    }
}
