/*
 * Checks that getDefaultLocale returns the system locale as a hyphenated language-region tag, both
 * for Robolectric's default en-US and under an fr-CA qualifier.
 */
package com.obvero.languageCode;

import static org.junit.Assert.assertEquals;

import com.obvero.GameTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class LanguageCodeTest extends GameTest {
    @Test
    public void defaultLocaleIsTheSystemTag() {
        assertEquals("en-US", new LanguageCode().getDefaultLocale());
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void followsTheSystemLocale() {
        assertEquals("fr-CA", new LanguageCode().getDefaultLocale());
    }
}
