/*
 * After a 30 ms delay, prices the adapter's interstitial with AdUtils.calcPrice, stores the price
 * on the adapter and reports it. With no interstitial it reports 0.0. The class runs this as a
 * coroutine body and ignores its scope argument.
 */
package app.ads3

import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitial
import app.core3.AdUtils
import kotlinx.coroutines.delay

internal suspend fun loadInterstitial(adapter: InterstitialAdapter3, callback: ATAdInfo?) {
    delay(30)
    val interstitial: ATInterstitial? = adapter.interstitial
    if (interstitial != null) {
        adapter.price = AdUtils.calcPrice(interstitial, callback, "f")
        adapter.reportPrice(adapter.price)
    } else {
        // 0.0 is reported so the caller still gets a price when the interstitial is absent.
        adapter.reportPrice(0.0)
    }
}

/** The price read of a TopOn interstitial whose bid was filled (AdSourceListener), as a coroutine body. */
class InterstitialLoadCoroutine2(
    private val adapter: InterstitialAdapter3,
    private val adInfo: ATAdInfo?,
    completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = loadInterstitial(adapter, adInfo)
}
