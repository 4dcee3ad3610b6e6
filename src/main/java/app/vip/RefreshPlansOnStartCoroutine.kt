/*
 * Warms the plan cache at startup. It uses the same eight-hour and non-empty-cache check as
 * RefreshPlansCoroutine, but on a hit it simply returns without posting anything. Otherwise the
 * fetched flow is collected into ActionCollector.RETRY.
 */
package app.vip

import app.ads.ActionCollector
import app.api.ApiClient
import app.core.KeyValueStore
import app.errors2.ErrorSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.catch

class RefreshPlansOnStartCoroutine {

    suspend fun run() {
        // runCatching is inline, so the return on a cache hit exits run() itself. Any failure is
        // discarded without logging.
        runCatching {
            val lastFetchTime = KeyValueStore.getLong("lsiehjflsdf", -1L)
            val eightHoursMs = TimeUnit.HOURS.toMillis(8L)
            val currentTime = System.currentTimeMillis()

            // 8 小时内拉取过且缓存非空时不再请求
            if (-1L != lastFetchTime && currentTime - lastFetchTime < eightHoursMs) {
                val cachedPlans = KeyValueStore.getObject("qwfioiuftggs", RefreshPlanListToken()) ?: emptyList()
                if (cachedPlans.isNotEmpty()) return
            }

            val api = ApiClient.service()
            val response = api.fetchGoodsList(ApiClient.commonParams())
            // Upstream errors are routed to ErrorSuspendLambda, and flowOn moves the request onto
            // the IO dispatcher.
            val resultFlow = response.flowOn(Dispatchers.IO).catch(ErrorSuspendLambda(14, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)

            resultFlow.collect(ActionCollector.RETRY)
        }
    }
}
