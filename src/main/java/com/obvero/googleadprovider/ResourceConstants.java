package com.obvero.googleadprovider;

/**
 * Holds no members. The private constructor keeps it from being instantiated.
 */
public final class ResourceConstants {
    // Disallows instantiation.
    private ResourceConstants() {
    }
}
