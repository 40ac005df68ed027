// Stand-in for InMobi's InMobiInterstitial (an ad service, absent here). A load answers on the
// main thread: it bids the "floor_price" extra with a new creative id, and fails for a placement
// id that is not positive or a request without a floor. A show plays as if a person watched the
// ad and closed it.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;
import java.util.UUID;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String floor = extras == null ? null : extras.get("floor_price");
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "Invalid placement id"));
            } else if (floor == null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill"));
            } else {
                ready = true;
                listener.onAdLoadSucceeded(this, new AdMetaInfo(UUID.randomUUID().toString(), Double.parseDouble(floor)));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        listener.onAdImpression(this);
        listener.onAdDismissed(this);
    }
}
