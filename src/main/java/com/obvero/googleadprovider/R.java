package com.obvero.googleadprovider;

/**
 * Holds no members. The private constructor keeps it from being instantiated.
 */
public final class R {
    // Disallows instantiation.
    private R() {
    }
}
