/*
 * Wraps an upstream flow: kind 0 collects through FlowEmitter kind 0 (Preferences to StoredId),
 * kind 1 through kind 5 (account cleanup, then a success flag), any other kind drops leading
 * values while arg's predicate holds.
 */
package app.flows

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile

class TransformedFlow(
    val upstream: Flow<Any?>,
    val arg: Any?,
    val kind: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(FlowEmitter(0, collector, arg as PreferenceStore))
            1 -> upstream.collect(FlowEmitter(5, collector, arg as Ref.LongRef))
            else -> upstream.dropWhile(arg as suspend (Any?) -> Boolean).collect(collector)
        }
    }
}
