package format

import app.ads2.AdShowListener

/**
 * Passes a bid ad's show events on to a screen's listener. Kind 0 (the native interstitial
 * screen, an AdShowListener) hears shown, closed and failed; the other events are not its concern.
 */
class TemperatureFormat(val target: Any?, private val kind: Int) : app.listeners.ShowListener, app.ads2.AdRenderer {
    private val listener: AdShowListener?
        get() = if (kind == 0) target as? AdShowListener else null

    override fun onResult(info: Any?) {
    }

    override fun onResult(info: Any?, status: Int) {
    }

    override fun onReady(info: Any?) {
    }

    /** Woken while waiting in an AdCache for a placement's ad: the same as a ready ad (onReady). */
    override fun render() = onReady(null)

    override fun onShow(info: Any?) {
        listener?.onAdShow()
    }

    override fun onDismiss(info: Any?) {
        listener?.onAdClosed()
    }

    override fun onError(info: Any?) {
        listener?.onAdError()
    }
}
