package app.sync

import app.flows.TransformedFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

// The steps of the sync screen's sign-out (SyncActivityCallback): the logout answer clears the
// data of the user signing out, errors end the flow quietly, and a done sign-out runs the screen's
// callback.

/** Maps the logout answer to true once the local data of [userId] is cleared, else false. */
fun Flow<*>.transform(userId: Long): Flow<Any?> {
    val owner = Ref.LongRef()
    owner.element = userId
    @Suppress("UNCHECKED_CAST")
    return TransformedFlow(this as Flow<Any?>, owner, 1)
}

/** Hands an upstream error to [onError] and ends the flow without rethrowing it. */
fun <T> Flow<T>.toResult(onError: suspend (Throwable) -> Unit): Flow<T> = catch { onError(it) }

/** A collector that runs this callback for each true value. */
fun (() -> Unit).toCollector(): FlowCollector<Any?> = FlowCollector { value ->
    if (value == true) invoke()
}
