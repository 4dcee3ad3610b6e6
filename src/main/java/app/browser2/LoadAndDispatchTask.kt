/*
 * Submits the query as a feedback request and runs the upstream flow on the IO dispatcher. Errors
 * go to ErrorSuspendLambda, and each emitted result is passed to callback in the caller's context.
 */
package app.browser2

import app.api.ApiClient
import app.api.FeedbackRequest
import app.errors2.ErrorSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

class LoadAndDispatchTask(
    private val query: String,
    private val callback: (Any?) -> Unit
) {
    suspend fun run() {
        ApiClient.getApi().submitFeedback(FeedbackRequest(query, "", emptyArray()))
            .flowOn(Dispatchers.IO)
            .catch(ErrorSuspendLambda(7, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
            .collect { result -> callback(result) }
    }
}
