/*
 * Posts a UrlHolder for the given URL on the FlowBus flow keyed by UrlHolder's class name.
 */
package app.video

import app.core.FlowBus
import app.core3.UrlHolder

class SubmitUrlCoroutine(private val url: String) {
    suspend operator fun invoke() {
        val holderClassName = UrlHolder::class.java.name
        FlowBus.emitToFlow(holderClassName, UrlHolder(url, null))
    }
}
