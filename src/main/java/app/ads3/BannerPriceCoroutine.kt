package app.ads3

import com.anythink.core.api.ATAdInfo
import app.core3.AdUtils
import kotlinx.coroutines.delay

suspend fun BannerAdapter3.fetchBannerPrice(adInfo: ATAdInfo?) {
    // Waits 30 ms, then reports the computed price, or 0.0 when there is no banner view.
    delay(30)
    val v = bannerView
    if (v != null) {
        price = AdUtils.computePrice(v, adInfo, "d")
        onPriceReceived(price)
    } else {
        onPriceReceived(0.0)
    }
}
