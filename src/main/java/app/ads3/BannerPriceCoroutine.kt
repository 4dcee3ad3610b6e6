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

/** The price read of a TopOn banner whose bid was filled (AdSourceListener), as a coroutine body. */
class BannerPriceCoroutine(
    private val adapter: BannerAdapter3,
    private val adInfo: ATAdInfo?,
    completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = adapter.fetchBannerPrice(adInfo)
}
