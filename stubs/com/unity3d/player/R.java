// Stand-in for the R class that Unity's exported project generates for com.unity3d.player (the
// engine is absent here): NotificationManager reflects on its drawables for icon names it cannot
// resolve at runtime. The icons ship as res/drawable and resolve by name, so it holds no field.
package com.unity3d.player;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
    }
}
