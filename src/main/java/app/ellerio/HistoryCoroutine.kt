/*
 * Posts a UrlHolder carrying the URL in both fields to FlowBus, keyed by UrlHolder's class name.
 */
package app.ellerio

import app.core.FlowBus
import app.core3.UrlHolder

internal suspend fun runHistoryCoroutine(url: String) {
    val holder = UrlHolder(url, url)
    FlowBus.post(UrlHolder::class.java.name, holder)
}
