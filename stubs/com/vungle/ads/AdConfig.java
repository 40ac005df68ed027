// Stand-in for Liftoff's AdConfig (an ad service, absent here): default settings.
package com.vungle.ads;

public class AdConfig {
}
