/*
 * Loads a Pangle rewarded ad and shows it with AdCallbackRouter as the interaction listener. load
 * passes PangleRewardAdListener the unit id, this adapter and a reference to the ad_info config;
 * show needs both rewardedAd and an activity to be non-null and returns false otherwise.
 */
package app.ads3

import ad.callback.AdCallbackRouter
import admodel.AdConfig2
import android.app.Activity
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import kotlin.jvm.internal.Ref

class PangleRewardedAd(callbackRouter: AdCallbackRouter) : AdapterBase(callbackRouter) {

    var rewardedAd: PAGRewardedAd? = null
    var shown = false

    override fun load(adUnitId: String, params: HashMap<String, Any?>) {
        // A missing or wrongly typed ad_info leaves the reference null.
        val adConfigRef = Ref.ObjectRef<AdConfig2?>()
        try {
            adConfigRef.element = params["ad_info"] as AdConfig2?
        } catch (e: Throwable) {}

        PAGRewardedAd.loadAd(adUnitId, PAGRewardedRequest(), PangleRewardAdListener(adUnitId, this, adConfigRef))
    }

    override fun show(activity: Activity?): Boolean {
        if (rewardedAd != null && activity != null) {
            shown = true
            rewardedAd?.setAdInteractionListener(AdCallbackRouter(this, 13))
            rewardedAd?.show(activity)
            return true
        }
        return false
    }

    override fun release() {
        rewardedAd = null
    }

    override fun isUnavailable(): Boolean = false

    override fun cleanUp() {}
}
