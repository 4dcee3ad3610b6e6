package app.ads3

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

/**
 * The AdMob request a banner loads (AdMobBannerAd; the app's g(bannerType, bidPrice) that R8 had
 * merged into a Glide class). A bid price goes along as the "rusd" extra, as the app's
 * other AdMob requests send it; the banner type adds no request option.
 */
object BannerRequestFactory {
    @JvmStatic
    fun g(bannerType: Int, bidPrice: String): AdRequest {
        val extras = Bundle()
        if (bidPrice.isNotEmpty()) {
            extras.putString("rusd", bidPrice)
        }
        return AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
    }
}
