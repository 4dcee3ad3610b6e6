/*
 * Requests page 1 of a fixed category, runs the request flow on IO and collects it into the given
 * LoadingState. Errors from the flow go to NaviTransform through catch. Anything thrown outside
 * it, including during setup, is caught and discarded.
 */
package app.browser

import app.api.ApiClient
import app.api.CategoryPageRequest
import app.flows.AppFlowCollector as HomeFlowCollector
import app.flows.NaviTransform as HomeTransform
import kotlinx.coroutines.Dispatchers
import app.download.ViewFinder
import kotlinx.coroutines.flow.catch

 suspend fun requestCoroutine(viewModel: LoadingState) {
    try {
        val HPageRequest = CategoryPageRequest()
        HPageRequest.setCategoryId(501L)
        HPageRequest.setPageNo(1)
        val httpRequest = ApiClient.instance().getCategoryPage(HPageRequest)
        val flowOn = ViewFinder.flowOnContext(httpRequest, Dispatchers.IO)
        val transform = HomeTransform(viewModel, null, 3)
        val mapped = flowOn.catch(transform as suspend kotlinx.coroutines.flow.FlowCollector<Nothing>.(Throwable) -> Unit)
        HomeFlowCollector(viewModel, 7).let { collector ->
            mapped.collect(collector)
        }
    } catch (e: Throwable) {
    }
}
