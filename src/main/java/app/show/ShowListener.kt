package app.show

import admodel.AdBidInfo

/**
 * The bid ads' show listener (app.listeners.ShowListener) in the words of the opening and
 * interstitial listeners: each event of the ad reaches the matching method below.
 */
interface ShowListener : app.listeners.ShowListener {
    fun onAdShown(bid: AdBidInfo?)
    fun onAdClicked(bid: AdBidInfo?)
    fun onAdClosed(bid: AdBidInfo?)
    fun onAdFailed(bid: AdBidInfo?, errorCode: Int)
    fun onAdLoaded(bid: AdBidInfo?)
    fun onAdHidden(bid: AdBidInfo?)

    override fun onShow(info: Any?) = onAdShown(info as? AdBidInfo)
    override fun onResult(info: Any?) = onAdClicked(info as? AdBidInfo)
    override fun onDismiss(info: Any?) = onAdClosed(info as? AdBidInfo)
    override fun onResult(info: Any?, status: Int) = onAdFailed(info as? AdBidInfo, status)
    override fun onReady(info: Any?) = onAdLoaded(info as? AdBidInfo)
    override fun onError(info: Any?) = onAdHidden(info as? AdBidInfo)
}
