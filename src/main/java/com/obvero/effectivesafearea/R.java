package com.obvero.effectivesafearea;

/**
 * It cannot be instantiated and declares no members.
 */
public final class R {
    private R() {}
}
