package com.unity3d.player;

/**
 * Resource holder that NotificationManager reflects on for icon names it cannot resolve at
 * runtime. The icons ship as res/drawable and resolve by name, so no field is needed here.
 */
public final class R_2 {
    private R_2() {}
    public static final class drawable {
        private drawable() {}
    }
}
