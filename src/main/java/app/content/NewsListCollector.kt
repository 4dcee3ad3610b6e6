package app.content

import app.api.ApiResponse
import app.api.CategoryPageRequest
import app.api.NewsPageData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands one answer of the home feed's getCategoryPage to the web tab (NaviViewModel.newsLiveData):
 * the page on success, an empty page on an error code.
 */
class NewsListCollector(
    val request: CategoryPageRequest,
    val viewModel: NaviViewModel,
    val force: Boolean,
    val page: Int
) : FlowCollector<ApiResponse<NewsPageData>> {

    override suspend fun emit(value: ApiResponse<NewsPageData>) {
        val data = value.getData()
        viewModel.newsLiveData.postValue(if (value.getCode() == 0 && data != null) data else NewsPageData())
    }
}
