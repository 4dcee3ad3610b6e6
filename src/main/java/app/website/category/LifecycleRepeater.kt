/*
 * Collects FlowBus events keyed by the LifecycleTarget class name and passes each to the callback,
 * with collection tied to the owner's lifecycle. The top-level function wraps this as a coroutine
 * body.
 */
package app.website.category

import androidx.lifecycle.LifecycleOwner

import app.core.FlowBus
import app.core3.LifecycleTarget
import kotlinx.coroutines.CoroutineScope

class LifecycleRepeater(private val owner: LifecycleOwner,private val block: (Any?) -> Unit) {


        suspend fun run() {
            FlowBus.collectWhenCreated(owner.lifecycle,LifecycleTarget::class.java.name , block)

        }


}

/** The coroutine body WebsitesActivity launches as LifecycleRepeater(this, listener, null). */
fun LifecycleRepeater(owner: LifecycleOwner, block: (Any?) -> Unit, completion: Any?): suspend CoroutineScope.() -> Unit = {
    LifecycleRepeater(owner, block).run()
}
