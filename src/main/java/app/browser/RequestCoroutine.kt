package app.browser

import app.api.ApiClient
import app.api.CategoryPageRequest
import app.flows.HomeFlowCollector
import flows.HomeTransform
import kotlinx.coroutines.Dispatchers
import util.CommonUtils

 /**
  * Any failure here is swallowed, so the caller never sees an error from loading or collecting.
  */
 suspend fun requestCoroutine(viewModel: LoadingState) {
    try {
        val HPageRequest = CategoryPageRequest()
        HPageRequest.setCategoryId(501L)
        HPageRequest.setPageNo(1)
        val httpRequest = ApiClient.instance().request(HPageRequest)
        // The request flow runs on the IO dispatcher, whatever context the collector uses.
        val flowOn = CommonUtils.flowOnContext(httpRequest, Dispatchers.IO)
        val transform = HomeTransform(viewModel, null, 3)
        val mapped = wq.l_2(flowOn, transform)
        HomeFlowCollector(viewModel, 7).let { collector ->
            mapped.collect(collector)
        }
    } catch (e: Throwable) {
    }
}
