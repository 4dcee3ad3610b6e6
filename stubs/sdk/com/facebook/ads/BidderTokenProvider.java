// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): the token a bid request carries: one made on this device per process.
package com.facebook.ads;

import android.content.Context;
import java.util.UUID;

public final class BidderTokenProvider {
    private static String token;

    private BidderTokenProvider() {
    }

    public static synchronized String getBidderToken(Context context) {
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }
}
