// Stand-in for Meta Audience Network's BidderTokenProvider (an ad service, absent here). A
// bidder token is the SDK's own encoding of the device for the auction; the stand-in makes a new
// one for each call.
package com.facebook.ads;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        String device = context.getPackageName() + ":" + UUID.randomUUID();
        return Base64.encodeToString(device.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
