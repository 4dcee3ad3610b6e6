/*
 * Fetches owned subscriptions from the billing client, caches them on the BillingManager, and
 * passes them to the optional callback, or null on failure.
 */
package app.vip

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CompletableDeferred

/**
 * 查询已购订阅（异步）
 */
suspend fun BillingManager.runSubscriptionQuery(callback: VipPurchaseLauncher?) {
    val queryParams = QueryPurchasesParams.newBuilder()
        .setProductType(BillingClient.ProductType.SUBS)
        .build()

    val client = billingClient
    val result = if (client == null) {
        null
    } else {
        // Bridges the listener API into the coroutine, which suspends until the listener completes
        // the deferred.
        val deferred = CompletableDeferred<PurchasesResult>()
        client.queryPurchasesAsync(queryParams) { billingResult, purchases ->
            deferred.complete(PurchasesResult(billingResult, purchases))
        }
        deferred.await()
    }
    // A missing client gives a null result, which is handled like a failed response: the cache is
    // cleared and the ready flag set false.
    if (result?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
        cachedProducts = result.purchasesList
        productsReady = true
        callback?.handlePurchases(cachedProducts)
    } else {
        cachedProducts = null
        productsReady = false
        callback?.handlePurchases(null)
    }
}
