package app.ads3

import app.core3.AdUtils
import com.anythink.core.api.ATAdInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The price read of a TopOn splash whose bid was filled (AdSourceListener, kind 0), as a coroutine body: waits
 * 30 ms, like the other formats' price reads, then reports the computed price, or 0.0 with no splash ad.
 */
class SplashLoadDelay(
    private val owner: SplashAd,
    private val adInfo: ATAdInfo?,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(30)
        val ad = owner.splashAd
        if (ad != null) {
            owner.price = AdUtils.computePrice(ad, adInfo, "d")
            owner.onBidPrice(owner.price)
        } else {
            owner.onBidPrice(0.0)
        }
    }
}
