/*
 * Adapts one response callback to four completion targets chosen by kind: a future completed with
 * the body or a ViewState error, a future completed with the raw response, a hand-off to another
 * callback on an executor, or a coroutine continuation. Both onResponse and onFailure branch on
 * the same kind, so context and callback must hold the types that kind expects or the casts throw
 * ClassCastException.
 */
package app.core2

import app.callbacks.ResponseRunnable
import kotlinx.coroutines.CancellableContinuation
import handlers.ResponseHandler
import java.util.concurrent.CompletableFuture
import kotlin.jvm.functions.Function1

class CallbackAdapter(
    val kind: Int,
    val context: Any,
    val callback: Any,
) : ResponseCallback {

    /**
     * Builds kind 3, so the continuation sits in context and both methods fall to the else branch.
     */
    constructor(call: ResponseHandler, cont: CancellableContinuation<*>) : this(3, cont, call)

    override fun onResponse(call: HourlyAdapter, response: WeatherBinding) {
        when (kind) {
            0 -> {
                // Only kind 0 checks success; an unsuccessful response completes the future
                // exceptionally with a ViewState wrapping it.
                if (response.isSuccessful()) {
                    @Suppress("UNCHECKED_CAST")
                    (callback as CompletableFuture<Any?>).complete(response.body)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (callback as CompletableFuture<Any?>).completeExceptionally(ViewState(response))
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (callback as CompletableFuture<Any?>).complete(response)
            }
            // Kind 2 takes the executor from context and the target callback from callback; the
            // code 7 here and 8 in onFailure go to ResponseRunnable unchanged.
            2 -> {
                (context as ActivityLifecycleCallback).executor.execute(ResponseRunnable(this, callback as ResponseCallback, response, 7))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (context as CancellableContinuation<Any?>).resumeWith(Result.success(response))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: HourlyAdapter, t: Throwable) {
        when (kind) {
            0 -> (callback as CompletableFuture<Any?>).completeExceptionally(t)
            1 -> (callback as CompletableFuture<Any?>).completeExceptionally(t)
            2 -> (context as ActivityLifecycleCallback).executor.execute(ResponseRunnable(this, callback as ResponseCallback, t, 8))
            else -> {
                (context as CancellableContinuation<Any?>).resumeWith(Result.failure(t))
            }
        }
    }
}
