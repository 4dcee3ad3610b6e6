package app.content

import app.ads.ActionCollector
import app.api.ApiClient
import app.api.UrlRequest
import app.errors2.ErrorSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import wq.l_2

/**
 * Suspends until the submit flow completes; results go to ActionCollector.REPORT.
 */
suspend fun submitNaviUrl(url: String){
    val initRequest = UrlRequest(url)
    l_2(ApiClient.getService().submitUrl(initRequest).flowOn(Dispatchers.IO), ErrorSuspendLambda(9, null))
        .collect(ActionCollector.REPORT)
}
