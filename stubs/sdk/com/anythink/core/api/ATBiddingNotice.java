// Stand-in for TopOn / AnyThink (com.anythink, not served here): win and loss notices of a bid.
package com.anythink.core.api;

public interface ATBiddingNotice {
    void notifyBidWin(double price);

    void notifyBidLoss(String lossCode, double winPrice);
}
