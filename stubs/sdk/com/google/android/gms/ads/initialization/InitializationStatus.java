// Stand-in for Google Mobile Ads (AdMob, play-services-ads, not served here): adapter states after initialisation.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
