package com.obvero.effectivesafearea;

/**
 * It cannot be instantiated and declares no members.
 */
public final class R_2 {
    private R_2() {}
}
