/*
 * Reports a URL to the backend by wrapping it in a UrlRequest and running the submit flow on the
 * IO dispatcher. Upstream errors go to ErrorSuspendLambda, and results are collected by
 * ActionCollector.REPORT.
 */
package app.content

import app.ads.ActionCollector
import app.api.ApiClient
import app.api.UrlRequest
import app.errors2.ErrorSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.catch

suspend fun submitNaviUrl(url: String){
    val initRequest = UrlRequest(url)
    ApiClient.getService().submitUrl(initRequest).flowOn(Dispatchers.IO).catch(ErrorSuspendLambda(9, null) as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
        .collect(ActionCollector.REPORT)
}

/** [submitNaviUrl] under the name the no-video dialog's report action calls. */
suspend fun SubmitNaviUrl(url: String) = submitNaviUrl(url)
