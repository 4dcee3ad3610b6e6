/*
 * Adapts an Android OutcomeReceiver callback to a coroutine Continuation, resuming it with a
 * success or failure Result. The inherited AtomicBoolean flag lets only the first callback resume
 * it; later calls are ignored.
 */
package app.continuation

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

class ContinuationOutcomeReceiver(continuation: Continuation<Any?>) :
  AtomicBoolean(false), OutcomeReceiver<Any, Throwable> {

  @JvmField
  val continuation: Continuation<Any?> = continuation

  override fun onResult(result: Any) {
    if (compareAndSet(false, true)) {
      continuation.resumeWith(Result.success(result))
    }
  }

  override fun onError(error: Throwable) {
    if (compareAndSet(false, true)) {
      continuation.resumeWith(
        Result.failure(error)
      )
    }
  }

  override fun toString() = "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
}
