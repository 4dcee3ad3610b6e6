package app.core4

import app.ads3.RewardVideoAdapter
import app.ads3.SdkInitializer
import app.core3.AdUtils
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.network.admob.AdmobATRewardedVideoAdapter
import com.anythink.rewardvideo.api.ATRewardVideoListener
import state.AdStateHelper
import support.AppUtils

/**
 * The TopOn rewarded-video listener of one [RewardVideoAdapter] and ad unit ([unitId]): it turns
 * the SDK's callbacks into the adapter's load, price, show, click, reward and close events.
 */
class RewardVideoListener(
    private val adapter: RewardVideoAdapter,
    private val unitId: String?
) : ATRewardVideoListener {

    override fun onReward(info: ATAdInfo) {
        adapter.onRewarded(1)
    }

    override fun onRewardedVideoAdClosed(info: ATAdInfo) {
        adapter.notifyClosed()
    }

    override fun onRewardedVideoAdFailed(error: AdError?) {
        // Falls back to 100 when the error is null or its code is not a number.
        val code = error?.code?.toIntOrNull() ?: 100
        // The load is marked finished before failure listeners run.
        AdStateHelper.markLoadFinished(adapter)
        adapter.onLoadFailed(code, error?.desc)
    }

    override fun onRewardedVideoAdLoaded() {
        val topAdInfo: ATAdInfo? = adapter.rewardAd?.checkAdStatus()?.getATTopAdInfo()
        // Stays 0.0 unless the mapped network type is 4 (AdMob).
        var maxEcpm = 0.0
        topAdInfo?.let {
            if (AdUtils.mapNetworkType(it.networkFirmId) == 4) {
                // The bid price kept by the AdMob adapter's unit group info, when it can be read.
                try {
                    val aField = it.javaClass.getDeclaredField("a")
                    aField.isAccessible = true
                    val aValue = aField[it]
                    if (aValue is AdmobATRewardedVideoAdapter) {
                        val unitGroupInfo = aValue.unitGroupInfo
                        if (unitGroupInfo != null) {
                            val kField = unitGroupInfo.javaClass.getDeclaredField("K")
                            kField.isAccessible = true
                            maxEcpm = kField.getDouble(unitGroupInfo)
                        }
                    }
                } catch (th: Throwable) {
                    maxEcpm = 0.0
                }
                // Fallback order: the reflected value, then the adapter's own price, then an
                // estimate between 10.5 and 100.5. !(x > 0.0) also treats NaN as missing.
                if (!(maxEcpm > 0.0)) {
                    maxEcpm = adapter.price
                    if (!(maxEcpm > 0.0)) {
                        maxEcpm = AdUtils.estimatePrice(it.placementId, 10.5, 100.5)
                    }
                }
            }
        }
        adapter.updatePrice(maxEcpm)
        // A unit already pending fails with -10009 before it is added again.
        val initializer = AppUtils.getSdk(26) as? SdkInitializer
        if (initializer != null && initializer.pendingSet.contains(unitId)) {
            adapter.onLoadFailed(-10009, "ERROR_LOAD_TWICE_ERROR")
            return
        }
        if (topAdInfo == null) {
            // No top ad info after loading is reported as failure code 2.
            adapter.onLoadFailed(2, "load failed")
            return
        }
        // A custom failure releases the ad before reporting the failure.
        if (AdUtils.isCustomFailure(topAdInfo.extInfoMap)) {
            adapter.release()
            adapter.onLoadFailed(3, "load failed custom")
            return
        }
        initializer?.pendingSet?.add(adapter.adUnitId)
        // For firm id 2 the reported ecpm is replaced by maxEcpm computed above.
        adapter.setPrice(if (topAdInfo.networkFirmId != 2) topAdInfo.ecpm else maxEcpm)
        adapter.setNetwork(AdUtils.mapNetworkType(topAdInfo.networkFirmId))
        adapter.onLoaded()
    }

    override fun onRewardedVideoAdPlayClicked(info: ATAdInfo) {
        adapter.notifyClicked()
    }

    override fun onRewardedVideoAdPlayEnd(info: ATAdInfo) {
    }

    override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo) {
        val code = error?.code?.toIntOrNull() ?: 100
        adapter.onShowFailed(code, error?.desc)
    }

    override fun onRewardedVideoAdPlayStart(info: ATAdInfo) {
        adapter.notifyShown()
        adapter.reportImpression(AdUtils.buildImpressionInfo(info))
    }
}
