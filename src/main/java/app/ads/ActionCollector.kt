package app.ads

import app.api.ApiResponse
import app.api.NewsListResponse
import app.core.KeyValueStore
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collectors for requests whose answer no screen waits for. SEND (a report) and REPORT (a
 * submitted navigation URL) only need the request made; RETRY keeps a fetched VIP plan list with
 * its save time, as the plan screens read it from the cache.
 */
enum class ActionCollector : FlowCollector<Any?> {
    SEND,
    REPORT,
    RETRY;

    override suspend fun emit(value: Any?) {
        if (this != RETRY) return
        val response = value as? ApiResponse<*> ?: return
        if (response.code != 0) return
        val plans = (response.data as? NewsListResponse)?.items
        if (plans.isNullOrEmpty()) return
        KeyValueStore.putValue(System.currentTimeMillis(), "lsiehjflsdf")
        KeyValueStore.putJson(plans, "qwfioiuftggs")
    }
}
