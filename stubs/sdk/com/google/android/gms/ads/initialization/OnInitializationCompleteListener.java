// Stand-in for Google Mobile Ads (AdMob, play-services-ads, not served here): initialisation callback.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
