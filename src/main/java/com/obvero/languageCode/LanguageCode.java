package com.obvero.languageCode;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * The class that provides the Android device's language code.
 */
public class LanguageCode {
  /**
   * Returns the device language code
   * 
   * @return language code (e.g. {@code en-US})
   */
  public String getDefaultLocale() {
    final Configuration config = Resources.getSystem().getConfiguration();
    final LocaleList locales   = config.getLocales();
    // Only the first, preferred system locale is used. System resources give the device setting,
    // not any per-app override.
    final Locale     locale    = locales.get(0);
    return locale.toLanguageTag();
  }
}
