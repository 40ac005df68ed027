/*
 * Keeps one process-wide map of InMobi publisher signals and mirrors it into the InMobi SDK. Each
 * set adds or replaces one key and then pushes the whole accumulated map, while clearAll empties
 * the local map and resets the SDK's copy.
 */
package com.obvero.inmobi;

import com.inmobi.sdk.InMobiSdk;
import com.obvero.logging.TDSLog;

import java.util.HashMap;

public class InMobiPublisherSignals {
  public static InMobiPublisherSignals getInstance() {
    return InMobiPublisherSignals.InstanceHolder.instance;
  }

  /**
   * The holder is only initialized on the first getInstance call, so the single instance is
   * created lazily through JVM class initialization.
   */
  private static abstract class InstanceHolder {
    static final InMobiPublisherSignals instance = new InMobiPublisherSignals();
  }

  private final HashMap<String, Object> m_publisherSignals = new HashMap<>();

  public void clearAll() {
    TDSLog.verbose("[TDSSDK][Ads][Signals][InMobi] Cleared all publisher signals");
    m_publisherSignals.clear();
    InMobiSdk.PublisherSignals.INSTANCE.resetPublisherSignals();
  }

  private void setSignal(String key, Object value) {
    TDSLog.verbose("[TDSSDK][Ads][Signals][InMobi] Set \"" + key + "\": \"" + value + "\"");
    m_publisherSignals.put(key, value);
    // Pushes the full map rather than just the new pair, so earlier signals are sent again
    // together with this one.
    InMobiSdk.PublisherSignals.INSTANCE.putPublisherSignals(m_publisherSignals);
  }

  public void set(String key, int value) {
    setSignal(key, value);
  }

  public void set(String key, double value) {
    setSignal(key, value);
  }

  public void set(String key, String value) {
    setSignal(key, value);
  }
}
