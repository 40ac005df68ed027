/*
 * Wraps one InMobi interstitial placement for the shared ad provider layer. requestWithCpmFloor
 * parses the ad unit id as a numeric placement, builds a fresh InMobiInterstitial with a
 * floor-price extra and starts loading it. The inner listener then records the creative id and
 * revenue from the load result and forwards load, click, impression, display-failure and close
 * events to the provider. show must follow a finished load; otherwise it reports a display failure
 * instead of showing.
 */
package com.obvero.inmobiadprovider;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.obvero.adprovider.InterstitialAdUnit;
import com.obvero.logging.TDSLog;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class InMobiInterstitialAdUnit extends InterstitialAdUnit {
  private final InMobiAdProvider m_adProvider;
  private       InMobiInterstitial m_interstitialAd;
  /**
   * A single listener instance is reused for every InMobiInterstitial this unit creates.
   */
  private final InMobiListener     m_listener;
  private float  m_cpmFloor;
  /**
   * Filled on load success and reset on each new request; click, impression and close events
   * report whatever values the latest load left here.
   */
  private String m_creativeId;
  private float  m_revenue;

  public InMobiInterstitialAdUnit(InMobiAdProvider adProvider, String adUnitId) {
    super(adUnitId);

    m_adProvider = adProvider;
    m_listener   = new InMobiListener();
  }

  private class InMobiListener extends InterstitialAdEventListener {
    @Override
    public void onAdLoadSucceeded(@NonNull InMobiInterstitial interstitialAd, @NonNull AdMetaInfo info) {
      TDSLog.info("[TDSSDK][Ads][InMobi] Loaded interstitial \"" + adUnitId + "\"");
      m_creativeId = info.getCreativeID();
      // Divides the bid by 1000; for example, a bid of 2.5 is stored as 0.0025 and sent with this
      // and later events.
      m_revenue = (float)(info.getBid() / 1000.);
      m_adProvider.sendInterstitialLoaded(adUnitId, m_creativeId, m_revenue);
    }

    @Override
    public void onAdLoadFailed(@NonNull InMobiInterstitial interstitialAd,
                               @NonNull InMobiAdRequestStatus status) {
      final String error = getErrorString(status);
      TDSLog.warning("[TDSSDK][Ads][InMobi] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + error +
                     "\"");
      m_adProvider.sendInterstitialFailedToLoad(adUnitId, error);
    }

    @Override
    public void onAdClicked(@NonNull InMobiInterstitial interstitialAd, @NonNull Map<Object, Object> info) {
      TDSLog.info("[TDSSDK][Ads][InMobi] Interstitial clicked \"" + adUnitId + "\"");
      m_adProvider.sendInterstitialClicked(adUnitId, m_creativeId, m_revenue);
    }

    @Override
    public void onAdImpression(@NonNull InMobiInterstitial interstitialAd) {
      TDSLog.info("[TDSSDK][Ads][InMobi] Interstitial impression \"" + adUnitId + "\"");
      // Revenue is reported at impression time, using the creative id and revenue stored by the
      // load.
      m_adProvider.notifyInterstitialRevenuePaid(adUnitId, m_creativeId, m_revenue);
    }

    @Override
    public void onAdDisplayFailed(@NonNull InMobiInterstitial interstitialAd) {
      // Failures that have no InMobi status use code -1 with a fixed message.
      final String error = getErrorString(-1, "Unknown error - Ad probably expired");
      TDSLog.error("[TDSSDK][Ads][InMobi] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + error +
                   "\"");
      m_adProvider.sendInterstitialFailedToDisplay(adUnitId, error);
    }

    @Override
    public void onAdDismissed(@NonNull InMobiInterstitial interstitialAd) {
      TDSLog.info("[TDSSDK][Ads][InMobi] Interstitial closed \"" + adUnitId + "\"");
      m_adProvider.sendInterstitialClosed(adUnitId, m_creativeId, m_revenue);
    }
  }

  private String getErrorString(InMobiAdRequestStatus status) {
    // The numeric code is the status code's position in its enum.
    return getErrorString(status.getStatusCode().ordinal(), status.getMessage());
  }

  @Override
  public void requestWithCpmFloor(float cpmFloor, boolean ignored) {
    TDSLog.info("[TDSSDK][Ads][InMobi] Loading interstitial \"" + adUnitId + "\" with floor: \"" + cpmFloor + "\"");
    m_cpmFloor = cpmFloor;

    // Drops any previous ad along with its stored creative id and revenue before reloading, so
    // values from the old ad are not reported for the new one.
    if (m_interstitialAd != null) {
      m_interstitialAd = null;
      m_creativeId  = "";
      m_revenue    = 0f;
    }

    long placementId;
    try {
      // InMobi placements are numeric ids; a non-numeric id is reported as a load failure with
      // code -1, and no ad is created.
      placementId = Long.parseLong(adUnitId);
    } catch (NumberFormatException e) {
      final String error = getErrorString(-1, "Given ad unit id: \"" + adUnitId + "\" was not in the correct format");
      TDSLog.error("[TDSSDK][Ads][InMobi] Failed to load interstitial \"" + adUnitId + "\" with error: \"" + error +
                   "\"");
      m_adProvider.sendInterstitialFailedToLoad(adUnitId, error);
      return;
    }

    m_interstitialAd = new InMobiInterstitial(UnityPlayer.currentContext, placementId, m_listener);
    // floor_price carries the requested floor as text; for example, 1.5f becomes "1.5".
    Map<String, String> params = Map.of(
            "floor_price", String.valueOf(cpmFloor),
            "auction_type", "2"
    );

    m_interstitialAd.setExtras(params);
    m_interstitialAd.load();
  }

  @Override
  public void show() {
    TDSLog.info("[TDSSDK][Ads][InMobi] Show interstitial \"" + adUnitId + "\"");
    if (m_interstitialAd == null) {
      final String error = getErrorString(-1, "Load was not called, requested ad was missing");
      TDSLog.error("[TDSSDK][Ads][InMobi] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + error + "\"");
      m_adProvider.sendInterstitialFailedToDisplay(adUnitId, error);
      return;
    }

    // isReady is false until the SDK has finished loading the ad; that case is reported as a
    // display failure instead of being shown.
    if (!m_interstitialAd.isReady()) {
      final String error = getErrorString(-1, "Ad was not ready");
      TDSLog.error("[TDSSDK][Ads][InMobi] Failed to show interstitial \"" + adUnitId + "\" with error: \"" + error + "\"");
      m_adProvider.sendInterstitialFailedToDisplay(adUnitId, error);
      return;
    }
    m_interstitialAd.show();
  }

  private String getErrorString(int code, String message) {
    // Formats errors uniformly; for example, code 3 with message "x" gives (code="3",
    // message="x").
    return "(code=\"" + code + "\", message=\"" + message + "\")";
  }
}
