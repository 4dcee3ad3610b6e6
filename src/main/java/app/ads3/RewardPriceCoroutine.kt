package app.ads3

import com.anythink.core.api.ATAdInfo
import kotlinx.coroutines.delay
import app.core3.AdUtils

class RewardPriceCoroutine(private val host: RewardVideoAdapter, private val adInfo: ATAdInfo, completion: Any? = null) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /** Run as a coroutine body (AdSourceListener launches it once the reward ad's bid is filled). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = execute()

    /**
     * Waits 30 ms, then reports the computed price, or 0.0 when no reward ad is set.
     */
    suspend fun execute() {
        delay(30)
        val ritdAd = host.rewardAd ?: return host.onPriceReceived(0.0)
        val calculatePrice = AdUtils.calculatePrice(ritdAd, adInfo, "d")
        host.price = calculatePrice
        host.onPriceReceived(calculatePrice)
    }
}
