// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): an ad of the network.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
