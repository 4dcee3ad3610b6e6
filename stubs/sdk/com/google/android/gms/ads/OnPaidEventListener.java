// Stand-in for Google Mobile Ads (AdMob, play-services-ads, not served here): paid-event callback.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
