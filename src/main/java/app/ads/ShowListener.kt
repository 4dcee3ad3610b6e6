package app.ads

import admodel.AdBidInfo

/**
 * The bid ads' show listener (app.listeners.ShowListener) in the words of a rewarded ad: the
 * result with its reward amount, ready, shown, clicked, closed and failed.
 */
interface ShowListener : app.listeners.ShowListener {
    fun onRewardResult(adData: AdBidInfo?, result: Int)
    fun onRewardReady(adData: AdBidInfo?)
    fun onRewardShow(adData: AdBidInfo?)
    fun onRewardClick(adData: AdBidInfo?)
    fun onRewardClose(adData: AdBidInfo?)
    fun onRewardFailed(adData: AdBidInfo?)

    override fun onResult(info: Any?, status: Int) = onRewardResult(info as? AdBidInfo, status)
    override fun onReady(info: Any?) = onRewardReady(info as? AdBidInfo)
    override fun onShow(info: Any?) = onRewardShow(info as? AdBidInfo)
    override fun onResult(info: Any?) = onRewardClick(info as? AdBidInfo)
    override fun onDismiss(info: Any?) = onRewardClose(info as? AdBidInfo)
    override fun onError(info: Any?) = onRewardFailed(info as? AdBidInfo)
}
