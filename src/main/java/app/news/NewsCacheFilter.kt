package app.news

import app.core.KeyValueStore
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the cached latest news list, drops the items already present in the
 * database and hands the rest over on the main dispatcher.
 */
class NewsCacheFilter(private val viewModel: NewsViewModel) : suspend (CoroutineScope) -> Unit {

    /** The form NewsViewModel.refresh launches: (view model, completion). */
    constructor(viewModel: NewsViewModel, completion: Any?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = filter()

    /**
     * Any failure, including in the database lookups, is caught here and never reaches the caller.
     */
    suspend fun filter() {
        try {
            val cached = KeyValueStore.getTyped(
                "news_latest_list", NewsListTypeToken()
            )

            // Items whose newsId already has a database row are dropped; a missing cache gives an
            // empty list.
            val filtered = cached?.filter { entity ->
                val existing = BrowserDB.migrations.database().newsDao.getById(entity.newsId)
                existing == null
            }
                ?: emptyList()

            // Nothing is published unless at least one item remains.
            if (filtered.isNotEmpty()) {
                withContext(Dispatchers.Main, CategoryListPublisher(viewModel, filtered, null) as suspend CoroutineScope.() -> Unit)
            }
        } catch (e: Throwable) {
            // the failure is wrapped and dropped
            Result.failure<Unit>(e)
        }
    }
}
