package app.ads3

import com.anythink.core.api.ATAdInfo
import app.core3.AdUtils
import kotlinx.coroutines.delay

suspend fun NativeAdapter2.fetchNativePrice(adInfo: ATAdInfo?) {
    // Waits 30 ms, then reports the computed price, or 0.0 when there is no loader.
    delay(30)
    val l = loader
    if (l != null) {
        price = AdUtils.computePrice(l, adInfo, "d")
        onPriceReceived(price)
    } else {
        onPriceReceived(0.0)
    }
}

/** The price read of a TopOn native ad whose bid was filled (AdSourceListener), as a coroutine body. */
class NativePriceCoroutine(
    private val adapter: NativeAdapter2,
    private val adInfo: ATAdInfo?,
    completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = adapter.fetchNativePrice(adInfo)
}
