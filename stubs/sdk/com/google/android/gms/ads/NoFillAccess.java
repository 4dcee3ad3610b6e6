// Stand-in for Google Mobile Ads (AdMob, play-services-ads, not served here): hands the no-fill answer to the load callback of a full-screen ad.
package com.google.android.gms.ads;

public final class NoFillAccess {
    private NoFillAccess() {
    }

    public static void fail(AdLoadCallback<?> callback) {
        if (callback != null) NoFill.post(() -> callback.onAdFailedToLoad(NoFill.error()));
    }
}
