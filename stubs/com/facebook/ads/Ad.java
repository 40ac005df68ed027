// Stand-in for Meta Audience Network's Ad (an ad service, absent here).
package com.facebook.ads;

public interface Ad {
    void destroy();
}
