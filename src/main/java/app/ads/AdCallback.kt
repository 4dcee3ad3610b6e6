package app.ads

/** A screen's listener for the native ad in its ad area: shown, closed, and the area's ad changed. */
interface AdCallback {
    fun onAdShow()

    fun onAdClosed()

    fun onAdUpdated()
}
