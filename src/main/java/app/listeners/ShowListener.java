package app.listeners;

/**
 * Told about one bid ad after its load: the result, readiness, show, dismiss or an error. The
 * argument is the ad's AdBidInfo.
 */
public interface ShowListener {
    void onResult(Object info);

    void onResult(Object info, int status);

    void onReady(Object info);

    void onShow(Object info);

    void onDismiss(Object info);

    void onError(Object info);
}
