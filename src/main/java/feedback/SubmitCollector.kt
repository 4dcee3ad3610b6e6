/*
 * Submits the feedback once the file key is saved. Each emission, whatever its value, posts one
 * feedback request and routes the reply to FlowEmitter with the callback and controller.
 */
package feedback

import app.api.ApiClient
import app.api.ApiResponse
import app.api.FeedbackRequest
import app.download.ViewFinder
import app.errors2.ErrorSuspendLambda
import kotlinx.coroutines.flow.catch
import app.flows.FlowEmitter
import kotlin.jvm.internal.Ref

class SubmitCollector(
    @JvmField val vUrl: Ref.ObjectRef<String>,
    @JvmField val title: String,
    @JvmField val content: String,
    @JvmField val callback: Function1<Boolean, Unit>,
    @JvmField val controller: FeedbackController
) : kotlinx.coroutines.flow.FlowCollector<ApiResponse<*>> {
    override suspend fun emit(value: ApiResponse<*>) {
        // Reads the URL that FeedbackUploader wrote, at emit time; an empty URL sends null instead
        // of a one-element array.
        val filePaths = if (vUrl.element.isEmpty()) null else arrayOf(vUrl.element)
        val input = FeedbackRequest(title, content, filePaths)
        
        val flow = ViewFinder.onDispatcher(
            ApiClient.service().submitFeedback(input), 
            kotlinx.coroutines.Dispatchers.IO
        )
        // The submit runs on the IO dispatcher, with errors going to ErrorSuspendLambda and
        // results to FlowEmitter.
        flow.catch(ErrorSuspendLambda(4, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit).collect(FlowEmitter(2, callback, controller))
    }
}
