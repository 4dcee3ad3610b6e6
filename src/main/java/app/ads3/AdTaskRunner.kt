/*
 * Runs or fails one load step for a target whose type is chosen by kind. With kind 0 the target is
 * a bid ad: runTask checks the network, records the start time, passes request and price extras to
 * the ad and arms a timeout. fail cancels that timeout and reports a load failure. Any other kind
 * forwards success or failure to an AdProvider.
 */
package app.ads3

import android.content.Context
import android.net.ConnectivityManager
import app.context.AppContext
import kotlin.collections.hashMapOf
import java.util.Timer
import java.math.BigDecimal
import java.math.RoundingMode
import adload.BidState

class AdTaskRunner(private val target: Any, private val kind: Int) : AdCallbackMarker {
    fun runTask() {
        if (kind == 0) {
            // The cast throws unless kind 0 is paired with a BidAdBase.
            val bidAd = this.target as BidAdBase
            // Pending is set first so the check before arming the timer can tell whether
            // applyExtras already moved the ad on.
            bidAd.state = BidState.OM_PENDING
            val context = AppContext.get()
            var hasNetwork = false
            if (context != null) {
                try {
                    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = manager.activeNetworkInfo
                    if (networkInfo != null) {
                        hasNetwork = networkInfo.isAvailable
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // No context or no available network fails the load with -10001 before any start time
            // is recorded.
            if (!hasNetwork) {
                bidAd.failLoad(-10001, "ERROR_NO_NETWORK")
                return
            }
            bidAd.startTime = System.currentTimeMillis()
            val adPlatformItem2 = hashMapOf<String, Any>("fsMfo9oM" to "", "WNbrMuka" to "")
            adPlatformItem2["rEgpDt3R"] = ""
            val requestBaseInfo = bidAd.request
            val requestUUID = requestBaseInfo?.requestId
            if (requestUUID != null) {
                adPlatformItem2["fsMfo9oM"] = requestUUID
            }
            val priceValue = bidAd.price
            if (priceValue > 0.0) {
                // The price is moved two places right and rounded up: 1.234 becomes 123.4, then
                // 124. The raw Double is stored as a string alongside it.
                adPlatformItem2["WNbrMuka"] = BigDecimal.valueOf(priceValue).movePointRight(2).setScale(0, RoundingMode.CEILING).toInt().toString()
                adPlatformItem2["rEgpDt3R"] = priceValue.toString()
            }
            // The request object itself is added only for ad type 6.
            if (requestBaseInfo != null && requestBaseInfo.adType == 6) {
                adPlatformItem2["ad_info"] = requestBaseInfo
            }
            bidAd.applyExtras(adPlatformItem2)
            // The timer is armed only while the ad is still pending. Any old timer is cancelled
            // first, so a single TimeoutTask fires after bidTimeoutMs.
            if (bidAd.state == BidState.OM_PENDING) {
                bidAd.failTimer?.cancel()
                bidAd.failTimer = null
                bidAd.failTimer = Timer().apply { schedule(TimeoutTask(bidAd, 0), bidAd.bidTimeoutMs.toLong()) }
            }
        } else {
            (this.target as AdProvider).notifyResult(true, "")
        }
    }

    /**
     * Cancels the timeout so it cannot fire after the failure, marks the ad failed and reports
     * -10002 with the given message.
     */
    fun fail(s: String) {
        if (kind == 0) {
            val bidAd = this.target as BidAdBase
            bidAd.failTimer?.cancel()
            bidAd.failTimer = null
            bidAd.state = BidState.OM_FAILED
            bidAd.callbackHolder?.onLoadFailed(bidAd, bidAd.info, -10002, s)
        } else {
            (this.target as AdProvider).notifyResult(false, s)
        }
    }
}
