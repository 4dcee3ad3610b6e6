/*
 * Serves as one callback object for three unrelated interfaces, and its three untyped fields mean
 * different things for each one. Every callback casts owner, target and payload to the types it
 * needs, so an instance must be built with values that match the callback it will receive, or the
 * cast throws ClassCastException. onComplete settles a TaskCompletionSource, sometimes after a
 * bounded wait on a helper thread. invoke builds TrackCandidate objects for one track group.
 * onSkuDetailsResponse stores product details on a BillingManager and may start a purchase or an
 * error job.
 */
package app.billing

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import app.checks.ArgumentChecks
import app.concurrent.TaskResult
import app.coroutines.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import app.media.MediaTrackGroup
import app.reports.ReportTask
import app.tasks.CompletionListener
import app.vip.BillingManager
import app.vip.ShowErrorToastLambda as SkuErrorJob
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.facebook.k0_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.q0
import com.google.common.collect.w1_2
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

class BillingCallback : TrackInfoFactory, CompletionListener, SkuDetailsResponseListener {
    /**
     * Cast to ReportTask by onComplete, to TrackChooser by invoke, and to BillingManager by
     * onSkuDetailsResponse.
     */
    @JvmField
    val owner: Any?

    @JvmField
    val flag: Boolean

    /**
     * target and payload are cast to TaskCompletionSource and TaskResult in onComplete, to
     * TrackChooserParameters and IntArray in invoke, and to a nullable activity and product ID in
     * onSkuDetailsResponse.
     */
    @JvmField
    val target: Any?

    @JvmField
    val payload: Any?

    constructor(manager: BillingManager, flag: Boolean, activity: AppCompatActivity?, productId: String?) {
        // In the billing form, flag decides whether a purchase or the error job is started once
        // the details arrive.
        this.owner = manager
        this.flag = flag
        this.target = activity
        this.payload = productId
    }

    /**
     * The argument order, with flag first, differs from the order of the fields.
     */
    constructor(flag: Boolean, owner: Any?, target: Any?, payload: Any?) {
        this.owner = owner
        this.target = target
        this.flag = flag
        this.payload = payload
    }

    override fun onComplete(e: Exception?) {
        val task = owner as ReportTask
        @Suppress("UNCHECKED_CAST")
        val source = target as TaskCompletionSource<Any?>
        val result = payload as TaskResult
        // A failure skips both the wait and the result.
        if (e != null) {
            source.trySetException(e)
        } else {
            if (flag) {
                // The helper thread gets the task and the latch, so the wait ends early only if
                // the latch is counted down. Otherwise it times out after two seconds and the
                // result is still set.
                val latch = CountDownLatch(1)
                Thread(k0_2(18, task, latch)).start()
                // Waits up to two seconds without giving up on interrupts.
                var interrupted = false
                try {
                    var remainingNanos = TimeUnit.SECONDS.toNanos(2L)
                    // end is fixed before the loop, so each retry after an interrupt waits only
                    // for the time left. For example, an interrupt at 0.5 s leaves 1.5 s. A
                    // remainder at or below zero makes await return at once.
                    val end = System.nanoTime() + remainingNanos
                    while (true) {
                        try {
                            latch.await(remainingNanos, TimeUnit.NANOSECONDS)
                            // The loop breaks on both a countdown and a timeout, because the
                            // boolean from await is not read.
                            break
                        } catch (ignored: InterruptedException) {
                            interrupted = true
                            remainingNanos = end - System.nanoTime()
                        }
                    }
                } finally {
                    if (interrupted) {
                        // Restores the interrupt status swallowed above so callers can still see
                        // it.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            source.trySetResult(result)
        }
    }

    /**
     * Makes one candidate per track, passing that track's formatSupport entry and the payload
     * entry at index to each.
     */
    override fun invoke(index: Int, group: MediaTrackGroup, formatSupport: IntArray): w1_2 {
        val chooser = owner as TrackChooser
        val parameters = target as TrackChooserParameters
        val flag = this.flag
        val supports = payload as IntArray
        val filter = TrackChooserFilter(chooser)
        val rendererSupport = supports[index]
        ArgumentChecks.checkNonNegative(4, "initialCapacity")
        var cachedValues = arrayOfNulls<Any>(4)
        var storeIndex = 0
        for (trackIndex in 0 until group.length) {
            val position = storeIndex
            val candidate = TrackCandidate(
                index, group, trackIndex, parameters, formatSupport[trackIndex],
                flag, filter, rendererSupport
            )
            storeIndex = position + 1
            // storeIndex counts the stored candidates. When it passes the array length, the array
            // is copied to the size grownCapacity returns. For example, the fifth track asks to
            // grow from 4 with 5 needed.
            if (cachedValues.size < storeIndex) {
                cachedValues = Arrays.copyOf(
                    cachedValues,
                    CoroutineScopes.grownCapacity(cachedValues.size, storeIndex)
                )
            }
            cachedValues[position] = candidate
        }
        // Only the first storeIndex slots are filled, and an empty group passes 0.
        return q0.m(storeIndex, cachedValues)
    }

    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        val manager = owner as BillingManager
        val activity = target as AppCompatActivity?
        val productId = payload as String?
        val isEmpty = skuDetailsList == null || skuDetailsList.isEmpty()
        val flag = this.flag
        if (!isEmpty) {
            // The details are stored and refreshed whether or not flag is set.
            manager.skuDetailsList = skuDetailsList
            manager.refreshProducts()
            if (flag && activity != null) {
                manager.launchPurchase(activity, productId)
            }
        } else if (flag && activity != null) {
            // The error job runs on the main dispatcher inside the activity's lifecycle scope, so
            // it is cancelled along with that lifecycle.
            val impl: LifecycleCoroutineScope = activity.lifecycleScope
            impl.launch(Dispatchers.Main, block = SkuErrorJob(null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
