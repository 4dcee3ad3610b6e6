/*
 * Receives the events of one ad's lifecycle: bid prices won or lost, loading, readiness, display,
 * clicks, paid revenue, rewards, closing, and failures with their codes.
 */
package app.ads3;

public interface AdCallback {
    void onPriceReceived(double price);

    void onBidLost(double price);

    void onToponCustomUnReady();

    void onRewarded(int amount);

    void onAdShowFailed(int code, String message);

    void onAdClicked();

    void onAdDisplayed();

    void onPaid(PriceValue value);

    void onBidWon(double price);

    void onAdLoading();

    void onAdFailed(int code, String message);

    void onAdClosed();

    void onAdError(int code);

    void onAdReady();
}
