// Stand-in for Google Mobile Ads (AdMob, play-services-ads, not served here): the state of one adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();
}
