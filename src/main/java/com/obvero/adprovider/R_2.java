package com.obvero.adprovider;

/**
 * Empty final class with only a private constructor, so it cannot be instantiated or subclassed.
 */
public final class R_2 {
    private R_2() {
        // not meant to be instantiated
    }
}
