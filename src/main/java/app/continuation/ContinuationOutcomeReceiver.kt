package app.continuation

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import app.coroutines.Continuation2
import app.pending.PendingContinuation
import on.s_2

class ContinuationOutcomeReceiver(continuation: PendingContinuation<Any?>) :
  AtomicBoolean(false), OutcomeReceiver<Any, Throwable> {

  @JvmField
  val continuation: Continuation2<Any?> = continuation

  override fun onResult(result: Any) {
    // The flag lets only the first of onResult or onError resume the continuation; any later
    // callback on this receiver is ignored.
    if (compareAndSet(false, true)) {
      continuation.resumeWith(result)
    }
  }

  override fun onError(error: Throwable) {
    if (compareAndSet(false, true)) {
      continuation.resumeWith(
        s_2.a(error)
      )
    }
  }

  override fun toString() = "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
}
