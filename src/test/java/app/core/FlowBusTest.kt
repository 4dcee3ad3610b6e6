/*
 * Checks that FlowBus passes values, null included, only to the collector of their key, and that
 * getFlow returns an equal flow for the same key.
 */
package app.core

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlowBusTest {
    @Test
    fun eventsReachTheCollectorOfTheirKeyOnly() = runBlocking {
        val got = mutableListOf<Any?>()
        // UNDISPATCHED runs the collector until it first suspends, so it is already listening
        // before the first emit.
        val job = launch(start = CoroutineStart.UNDISPATCHED) { FlowBus.collectFlow("tabs") { got += it } }
        FlowBus.emitToFlow("tabs", 3)
        FlowBus.emitToFlow("other", "x")
        FlowBus.emitToFlow("tabs", null)
        job.cancel()
        assertEquals(listOf(3, null), got)
        assertEquals(FlowBus.getFlow("tabs"), FlowBus.getFlow("tabs"))
    }
}
