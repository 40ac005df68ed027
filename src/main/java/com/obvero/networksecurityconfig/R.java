package com.obvero.networksecurityconfig;

/**
 * Holds the resource ID used to look up the network security config XML.
 */
public final class R {
    private R() {}
    public static final class xml {
        public static int network_security_config = 2132148228;
        private xml() {}
    }
}
