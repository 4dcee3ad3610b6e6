package app.core4

import app.ads3.NativeAdapter2
import app.ads3.SdkInitializer
import app.core3.AdUtils
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeNetworkListener
import state.AdStateHelper
import support.AppUtils

/**
 * The TopOn native-ad load listener of one [NativeAdapter2] and placement ([placementId]): it
 * reports the load result, the price and the network to the adapter.
 */
class TopOnNativeListener(
    private val adapter: NativeAdapter2,
    private val placementId: String?
) : ATNativeNetworkListener {

    override fun onNativeAdLoadFail(error: AdError?) {
        // Loading is finished before the failure is reported.
        AdStateHelper.finishLoading(adapter)
        // A missing or non-numeric error code becomes 100.
        val errorCode = error?.code?.toIntOrNull() ?: 100
        adapter.onLoadFailed(errorCode, error?.desc)
    }

    override fun onNativeAdLoaded() {
        val topAdInfo: ATAdInfo? = adapter.loader?.checkAdStatus()?.getATTopAdInfo()
        // The price stays 0.0 unless a top ad exists and its network type is 4 (AdMob); then an
        // estimate is made only when no positive price is already set.
        var bidPrice = 0.0
        if (topAdInfo != null && AdUtils.mapNetworkType(topAdInfo.networkFirmId) == 4) {
            if (!(adapter.price > 0.0)) {
                adapter.price = AdUtils.estimatePrice(topAdInfo.placementId, 2.5, 20.5)
            }
            bidPrice = adapter.price
        }
        adapter.updatePrice(bidPrice)
        val initializer = AppUtils.getSdk(26) as? SdkInitializer
        // A placement already pending fails the load with -10009; the price is reported by then.
        if (initializer != null && initializer.pendingSet.contains(placementId)) {
            adapter.onLoadFailed(-10009, "ERROR_LOAD_TWICE_ERROR")
            return
        }
        if (topAdInfo == null) {
            adapter.onLoadFailed(2, "load failed")
            return
        }
        // Flagged extra info drops the loaded ad and fails the load with code 3.
        if (AdUtils.isCustomFailure(topAdInfo.extInfoMap)) {
            adapter.release()
            adapter.loader?.getNativeAd()
            adapter.onLoadFailed(3, "load failed custom")
            return
        }
        // The placement is recorded as pending only after the flag check passes.
        initializer?.pendingSet?.add(adapter.placementId)
        // Firm id 2 takes the adapter's own price as eCPM rather than the SDK's value.
        adapter.setPrice(if (topAdInfo.networkFirmId == 2) adapter.price else topAdInfo.ecpm)
        adapter.setNetwork(AdUtils.mapNetworkType(topAdInfo.networkFirmId))
        adapter.onLoaded()
    }
}
