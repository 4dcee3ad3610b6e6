/*
 * Handles BillingClient connection results for BillingManager. A success refreshes and requests
 * products. A disconnected (-1) or unavailable (2) result reports a Pay_Error event, fails the
 * callback with null and may show a toast. Other errors only report and fail the callback. On
 * disconnect, a missing or unready client is reconnected while retryCount is below 2.
 */
package app.vip

import app.analytics.AnalyticsReporter
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupListener(
    private val billingManager: BillingManager,
    private val retryOnFailure: Boolean,
    private val activity: androidx.appcompat.app.AppCompatActivity?,
    private val skuId: String?,
    private val callback: VipPurchaseLauncher?
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val code = billingResult.responseCode
        if (code != -1) {
            if (code == 0) {
                // Setup succeeded: refresh products and request the current ones
                billingManager.refreshProducts(retryOnFailure, activity, skuId)
                billingManager.requestProducts(callback)
                return
            }
            if (code != 2) {
                // Any other error is reported as a failure
                callback?.handlePurchases(null)
                AnalyticsReporter.trackEventWithArg(
                    AnalyticsReporter,
                    "Pay_Error",
                    "callback=setup;code=${billingResult.responseCode}"
                )
                return
            }
            // Service unavailable falls through to the disconnected handling
        }

        AnalyticsReporter.trackEventWithArg(
            AnalyticsReporter,
            "Pay_Error",
            "callback=setup;code=${billingResult.responseCode}"
        )
        callback?.handlePurchases(null)

        val running = billingManager.connecting
        // getAndSet returns the old value, so the toast shows only when connecting was false. The
        // flag is left true afterwards.
        if (running.getAndSet(true)) return
        com.blankj.utilcode.util.ToastUtils.showShort(2131820812)
    }

    override fun onBillingServiceDisconnected() {
        val client = billingManager.billingClient
        val ready = client?.isReady ?: false
        if (!ready) {
            val retryCount = billingManager.retryCount
            // retryCount is only read here: values 0 and 1 reconnect, and 2 or more do not.
            if (retryCount < 2) {
                // Reconnects with the same retry flag, activity and callback, but skuId is not
                // passed on.
                billingManager.startConnection(
                    retryOnFailure,
                    activity,
                    callback
                )
            }
        }
    }
}
