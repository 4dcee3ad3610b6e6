/*
 * Turns each flow value into view-model or channel output, with the private kind choosing the
 * behaviour. Kind 0 reads an API response, keeps only news whose id is not yet in the database,
 * may cache that list, launches DeleteItemsCoroutine with it, posts it to newsList, and may
 * request a SyncWorker through FlowBus. Kind 1 sends every value, paired with a fixed index, into
 * a channel. The mode field is the page flag in kind 0 and the index in kind 1.
 */
package app.news

import app.api.ApiResponse
import app.browser.news.DeleteItemsCoroutine
import app.core.KeyValueStore
import app.core.FlowBus
import app.core.scope
import app.core3.SyncWorker
import app.coroutines.CoroutineScopes
import app.newsdata.NewsCategoryUpdate
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Kind 0: processes a news response, caches the filtered list and dispatches it to the ViewModel.
 * Kind 1: forwards each value, tagged with its index, to a channel.
 */
class NewsCollector private constructor(
    private val kind: Int,
    private val mode: Int,
    private val owner: Any
) : FlowCollector<Any?> {

    /**
     * NewsPageLoader passes its pageSize here as mode, so caching and sync requests happen only
     * when that value is 1.
     */
    constructor(mode: Int, viewModel: NewsViewModel) : this(0, mode, viewModel)

    /**
     * The index is stored in mode and becomes the index of every IndexedValue sent.
     */
    constructor(channel: Channel<IndexedValue<Any?>>, index: Int) : this(1, index, channel)

    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            val viewModel = owner as NewsViewModel
            val apiResponse = value as ApiResponse<*>

            if (apiResponse.code == 0 && apiResponse.data != null) {
                val responseData = apiResponse.data as NewsCategoryUpdate?
                val completeNews = responseData?.news
                    ?.filter { entity ->
                        BrowserDB.migrations.database().newsDao.getById(entity.newsId) == null
                    }
                    ?: emptyList()

                // The cached list is the one NewsCacheFilter later reads back under the same key.
                if (mode == 1 && app.util.DisplayHelpers.chunkNewsId == viewModel.lastNewsId) {
                    KeyValueStore.putJson(completeNews, "news_latest_list")
                }

                if (completeNews.isNotEmpty()) {
                    scope.launch(block = DeleteItemsCoroutine(completeNews, null) as suspend CoroutineScope.() -> Unit)
                }

                // Observers of newsList then see only the unseen items.
                responseData?.news = completeNews

                // evaluated, result unused
                responseData?.news?.size

                viewModel.newsList.postValue(responseData)

                if (mode == 1 && app.util.DisplayHelpers.listNewsId == viewModel.lastNewsId) {
                    val size = responseData?.news?.size ?: 0
                    // For example, 7 items with loading false sets loading and posts one
                    // SyncWorker; while loading stays true no further requests are posted.
                    if (size < 10 && !viewModel.loading) {
                        viewModel.loading = true
                        CoroutineScopes.scope().launch {
                            FlowBus.post(SyncWorker::class.java.name, SyncWorker())
                        }
                    }
                }
            } else {
                if (mode == 1 && app.util.DisplayHelpers.listNewsId == viewModel.lastNewsId && !viewModel.loading) {
                    viewModel.loading = true
                    CoroutineScopes.scope().launch {
                        FlowBus.post(SyncWorker::class.java.name, SyncWorker())
                    }
                }
                // The -1 matches the empty update NewsPageLoader posts on a flow error.
                viewModel.newsList.postValue(NewsCategoryUpdate(emptyList(), -1))
            }
        } else {
            (owner as SendChannel<IndexedValue<Any?>>).send(IndexedValue(mode, value))
            yield()
        }
    }
}
