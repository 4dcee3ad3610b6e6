package ads;

/**
 * What a screen hears about the interstitial it asked to show: shown, hidden (gone without a close) and closed.
 * Passed to AdManager.showInsert / InterstitialAds.show as the close callback.
 */
public interface AdEventListener {
    void onAdShown();

    void onAdHidden();

    void onAdClose();
}
