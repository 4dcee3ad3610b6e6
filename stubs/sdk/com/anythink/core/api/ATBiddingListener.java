// Stand-in for TopOn / AnyThink (com.anythink, not served here): bid results of custom adapters.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad);
}
