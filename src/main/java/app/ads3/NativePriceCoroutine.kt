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
