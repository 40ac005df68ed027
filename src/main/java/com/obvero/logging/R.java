package com.obvero.logging;

/**
 * The class is final and has a private constructor, so it can never be instantiated.
 */
public final class R {
    private R() {}
}
