package app.news

import app.api.ApiClient
import app.api.CategoryPageRequest
import app.newsdata.NewsCategoryUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches one page of news for the view model's current id.
 */
class NewsPageLoader(private val pageSize: Int, private val viewModel: NewsViewModel) : suspend (CoroutineScope) -> Unit {

    /** The news page launches this loader as its coroutine body. */
    override suspend fun invoke(scope: CoroutineScope) = loadPage()

    suspend fun loadPage() {
        try {
            val req = CategoryPageRequest().also {
                // A null lastNewsId requests category 0.
                it.categoryId = viewModel.lastNewsId ?: 0L
                // pageSize is sent as the page number and also becomes NewsCollector's mode, so 1
                // enables caching and sync.
                it.pageNo = pageSize
            }
            ApiClient.service().fetchNews(req)
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                    // Upstream errors still publish an empty update, so observers always receive a
                    // value.
                    viewModel.newsList.postValue(NewsCategoryUpdate(emptyList(), -1))
                }
                .collect(NewsCollector(pageSize, viewModel))
        } catch (th: Throwable) {
            // the failure is wrapped and dropped
            Result.failure<Unit>(th)
        }
    }
}
