package app.ads2

/** What a full-screen native ad screen hears about its ad: shown, closed, failed. */
interface AdShowListener {
    fun onAdShow()
    fun onAdClosed()
    fun onAdError()
}
