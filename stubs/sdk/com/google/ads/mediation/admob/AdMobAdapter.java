// Stand-in for Google Mobile Ads (AdMob, play-services-ads, not served here): the AdMob adapter class that keys network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
