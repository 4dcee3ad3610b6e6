/*
 * Feeds messages from the actor's queue to its consumer, one for each decrement of the shared
 * remaining counter, and checks the scope's context for cancellation before each take.
 */
package app.store

import app.actor.MessageActor
import app.channel.MessageChannel
import app.channel.ReceiveQueue
import app.coroutine.Scope
import fileopen.ByteFormatter
import java.util.concurrent.atomic.AtomicInteger

// Consumes queued messages until the actor's pending counter drops to zero.
class CountedSuspendAction(private val actor: MessageActor) {

    suspend fun run() {
        // A count of zero or less throws IllegalStateException.
        check((actor.remaining as AtomicInteger).get() > 0)
        do {
            ByteFormatter.ensureActive((actor.scope as Scope).currentContext())
            val consumer = actor.consumer as suspend (Any?) -> Any?
            val queue: ReceiveQueue = actor.queue as MessageChannel
            consumer(queue.take())
        } while ((actor.remaining as AtomicInteger).decrementAndGet() != 0)
    }
}
