package app.size

import admodel.AdBidInfo
import app.ads2.ReportAdJob
import app.ads2.ReportAdRecordJob
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.launch

/** Tells the app's listeners that a bid ad has loaded (a full-screen ad, or a rewarded one). */
object FileSizeFormatter {
    @JvmStatic
    fun release(bid: AdBidInfo) {
        CoroutineScopes.appScope().launch { ReportAdJob(bid).run() }
    }

    @JvmStatic
    fun handleReward(bid: AdBidInfo) {
        CoroutineScopes.appScope().launch { ReportAdRecordJob(bid).run() }
    }
}
