/*
 * Loads a 320x50 Pangle banner and shows its view in a given container. The load result goes to
 * BannerLoadListener. showInContainer returns false until bannerAd has been set, and release
 * destroys the banner on the main thread through BannerDestroyAction.
 */
package app.ads3

import android.app.Activity
import android.view.ViewGroup
import android.widget.RelativeLayout
import ad.callback.AdCallbackRouter
import ad.model.AdInfo
import app.math2.AdapterConfig
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.HashMap

class PangleBannerAdapter(config: AdapterConfig) : AdapterBase(config) {

    @JvmField
    var bannerAd: PAGBannerAd? = null
    var shown: Boolean = false

    override fun initialize(
        params: HashMap<String, Any?>,
        key: String,
        isBidding: Boolean
    ) {
        // A missing ad_info, or one of another type, becomes null and the load still proceeds.
        val adInfo = try {
            params["ad_info"] as? AdInfo
        } catch (e: Throwable) {
            null
        }

        PAGBannerAd.loadAd(key, PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), BannerLoadListener(key, this, adInfo))
    }

    override fun showInContainer(activity: Activity, container: ViewGroup): Boolean {
        val shownItem = bannerAd ?: return false
        shown = true
        // The interaction listener is attached at show time, so click and impression events route
        // back to this adapter.
        shownItem.setAdInteractionListener(AdCallbackRouter(this, 6))
        val params = RelativeLayout.LayoutParams(-1, -2)
        params.addRule(17)
        container.removeAllViews()
        container.addView(bannerAd?.bannerView)
        return true
    }

    override fun release() {
        // Destruction runs on the main dispatcher, whichever thread calls release.
        GlobalScope.launch(Dispatchers.Main, block = BannerDestroyAction(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    override fun cleanUp() = Unit

    override fun isUnavailable(): Boolean {
        return false
    }
}
