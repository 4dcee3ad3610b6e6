/*
 * Posts a new SearchTask on FlowBus, keyed by its class name, for any subscribers.
 */
package app.tabs

import app.core.FlowBus
import app.core3.SearchTask

class ServiceRegistrationCoroutine {
    suspend fun run() {
        FlowBus.post(SearchTask::class.java.name, SearchTask())
    }
}
