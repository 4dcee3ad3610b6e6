/*
 * Feeds VipViewModel's plan list. If the last fetch time is under eight hours old and the cache is
 * non-empty, it posts the cached plans. Otherwise it fetches the goods list as a flow and lets
 * HomeFlowCollector handle the result.
 */
package app.vip

import app.api.ApiClient
import app.core.KeyValueStore
import app.errors2.ErrorSuspendLambda
import app.flows.AppFlowCollector as HomeFlowCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.catch

class RefreshPlansCoroutine(private val viewModel: VipViewModel) {

    suspend fun run() {
        val lastFetchTime = KeyValueStore.getLong("lsiehjflsdf", -1L)
        val eightHoursMs = TimeUnit.HOURS.toMillis(8L)
        val now = System.currentTimeMillis()

        // 8 小时内拉取过且缓存非空时直接使用缓存
        if (-1L != lastFetchTime && now - lastFetchTime < eightHoursMs) {
            val cachedPlans = KeyValueStore.getObject("qwfioiuftggs", CachedPlanListToken()) ?: emptyList()

            if (cachedPlans.isNotEmpty()) {
                // postValue is used because this may run off the main thread.
                viewModel.planLiveData.postValue(cachedPlans.toMutableList())
                return
            }
        }

        try {
            val response = ApiClient.service()
                .fetchGoodsList(ApiClient.commonParams())

            // flowOn runs the upstream on the IO dispatcher. Upstream errors go to
            // ErrorSuspendLambda rather than reaching the try block.
            val resultFlow = response.flowOn(Dispatchers.IO).catch(ErrorSuspendLambda(15, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)

            val collector = HomeFlowCollector(viewModel, 8)
            resultFlow.collect(collector)
        } catch (e: Throwable) {
            // Errors from building the service or from collecting are only logged, so the LiveData
            // keeps its previous value.
            e.printStackTrace()
        }
    }
}
