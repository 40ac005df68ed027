package com.obvero.adprovider;

/**
 * Empty final class with only a private constructor, so it cannot be instantiated or subclassed.
 */
public final class R {
    private R() {
        // not meant to be instantiated
    }
}
