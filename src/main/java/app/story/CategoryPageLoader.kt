package app.story

import app.api.ApiClient
import com.x.secret.browser.ui.story.StoryCategoryWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.WeakHashMap

private val loadedPages: MutableMap<StorySyncViewModel, StoryCategoryWrapper> =
    Collections.synchronizedMap(WeakHashMap())

/**
 * Loads page [pageNumber] of the stories of [categoryId] for the category screen from the backend.
 * The screen's list gets the pages loaded so far (messages); [onResult] is told the page to ask
 * for next, or [pageNumber] again when this was the last one. A failed call posts the failure
 * (the screen keeps its list).
 */
suspend fun loadCategoryPage(categoryId: String, pageNumber: Int, viewModel: StorySyncViewModel, onResult: (Any) -> Unit) {
    val params = ApiClient.params().also {
        it["category_id"] = categoryId
        it["page_no"] = pageNumber
    }
    val page = withContext(Dispatchers.IO) {
        runCatching {
            val answer = ApiClient.service().fetchCategoryStories(params).execute().body()
            if (answer == null || answer.code != 0) throw IllegalStateException("story category $categoryId failed: ${answer?.msg}")
            answer.data
        }
    }
    val data = page.getOrNull()
    if (data == null) {
        viewModel.messages.postValue(Result.failure(page.exceptionOrNull() ?: IllegalStateException("no page")))
        return
    }
    val earlier = if (pageNumber > 1) (viewModel.messages.value?.getOrNull() ?: loadedPages[viewModel])?.stories.orEmpty() else emptyList()
    val wrapper = StoryCategoryWrapper(earlier + data.list.orEmpty())
    loadedPages[viewModel] = wrapper
    viewModel.messages.postValue(Result.success(wrapper))
    withContext(Dispatchers.Main) { onResult(if (data.nextPage > 0) data.nextPage else pageNumber) }
}
