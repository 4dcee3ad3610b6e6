/*
 * Turns the billing client's callback-based product details query into a suspending call that
 * returns a ProductDetailsResult, or null when BillingManager has no client. The callback
 * completes a CompletableDeferred, and run suspends on await until then.
 */
package app.vip

import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams as ProductDetailsListener
import kotlinx.coroutines.CompletableDeferred

class ProductQueryJob(
    private val billingManager: BillingManager,
    private val productDetailsListener: ProductDetailsListener
) {
    suspend fun run(): ProductDetailsResult? {
        val client = billingManager.billingClient
        if (client == null) {
            return null
        }

        val handle = CompletableDeferred<ProductDetailsResult>()
        client.queryProductDetailsAsync(productDetailsListener) { result, list ->
            handle.complete(ProductDetailsResult(result, list))
        }

        return handle.await()
    }
}
