package app.vip

import androidx.appcompat.widget.j_2
import app.billing.ProductDetailsListener
import app.logging.BillingLogger
import app.results.ProductResultCallback
import com.android.billingclient.api.m_2
import com.android.billingclient.api.u_2
import com.android.billingclient.api.x_2
import com.android.billingclient.api.z_2
import com.google.android.gms.internal.play_billing.zzb
import kotlinx.coroutines.CompletableDeferred

class ProductQueryJob(
    private val billingManager: BillingManager,
    private val productDetailsListener: ProductDetailsListener
) {
    /**
     * Returns null only when there is no client. Otherwise it suspends until the callback
     * completes the handle.
     */
    suspend fun run(): m_2? {
        val client = billingManager.billingClient
        if (client == null) {
            return null
        }

        // Each failure branch below delivers an empty list through the callback that wraps this
        // handle.
        val handle = CompletableDeferred<m_2>()
        val callback = ProductResultCallback(handle)

        if (!client.b()) {
            val result = z_2.l
            (client.f as BillingLogger).log(
                x_2.b(2, 7, result)
            )
            callback.deliver(result, ArrayList())
        } else if (!client.q) {
            zzb.zzl("BillingClient", "Querying product details is not supported.")
            val result = z_2.r
            (client.f as BillingLogger).log(
                x_2.b(20, 7, result)
            )
            callback.deliver(result, ArrayList())
        } else {
            // The query runs with a 30000 ms timeout. A null future is handled as an immediate
            // failure.
            val future = client.l(
                u_2(client, productDetailsListener, callback, 0),
                30000L,
                j_2(client, callback, 16),
                client.h()
            )

            if (future == null) {
                val result = client.j()
                (client.f as BillingLogger).log(
                    x_2.b(25, 7, result)
                )
                callback.deliver(result, ArrayList())
            }
        }

        return handle.await()
    }
}
