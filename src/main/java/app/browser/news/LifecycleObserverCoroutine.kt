/*
 * Feeds PagerResetEvent posts, keyed by class name and tied to the owner's lifecycle, into
 * NewsPagerAction kind 1, which resets the pager.
 */
package app.browser.news

import app.core.FlowBus
import app.core3.PagerResetEvent

suspend fun lifecycleObserver(owner: ValueTypeParser) {
    val lifecycle = owner.lifecycle
    val packageActual = PagerResetEvent::class.java
    FlowBus.collectWhenCreated(
        lifecycle,
        packageActual.name,
        NewsPagerAction(
            owner,
            1
        )
    )
}
