package app.news

import app.api.ApiClient
import app.api.NewsListRequest
import app.flows.AppFlowCollector as HomeFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Requests the news list for the view model and passes the results to [HomeFlowCollector].
 */
class NewsFetchJob(private val viewModel: NewsViewModel) {

    suspend fun fetch() {
        // Anything thrown outside the flow's catch is caught here and dropped.
        try {
            val req = NewsListRequest().also { it.newsId = viewModel.newsId }
            // The request runs on IO; upstream errors are logged and handed to ErrorResetCoroutine
            // on the main dispatcher instead of being rethrown.
            ApiClient.service().fetchNewsList(req)
                .flowOn(Dispatchers.IO)
                .catch { e ->
                    e.printStackTrace()
                    Result.failure<Unit>(e)
                    withContext(Dispatchers.Main, ErrorResetCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit)
                }
                .collect(HomeFlowCollector(viewModel, 6))
        } catch (r: Exception) {
            // the failure is wrapped and dropped
            Result.failure<Unit>(r)
        }
    }
}

/** Asks the backend for the article of the view model's news id (the detail screen, when no stored copy will do). */
suspend fun NewsViewModel.fetchNewsDetail() = NewsFetchJob(this).fetch()
