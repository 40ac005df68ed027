/*
 * Plugs InMobi into the shared ad provider layer. It tags itself with the network name, creates an
 * InMobi interstitial unit for each ad unit id, and reports readiness from the InMobi SDK's
 * initialization state.
 */
package com.obvero.inmobiadprovider;

import com.inmobi.sdk.InMobiSdk;
import com.obvero.adprovider.AdProvider;
import com.obvero.adprovider.InterstitialAdUnit;

public class InMobiAdProvider extends AdProvider {
  public InMobiAdProvider() {
    super();

    networkName = "inmobi";
  }

  @Override
  public InterstitialAdUnit getInterstitialAdUnit(String adUnitId) {
    return new InMobiInterstitialAdUnit(this, adUnitId);
  }

  @Override
  public boolean isInitialized() {
    return InMobiSdk.isSDKInitialized();
  }
}
