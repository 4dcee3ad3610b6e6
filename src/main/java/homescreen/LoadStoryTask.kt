package homescreen

import app.api.ApiClient
import app.api.FictionIdRequest
import app.api.FictionInfoResponse
import app.model.BookInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Story push: loads the story [bookId] from the backend, then hands it to [onLoaded] on the main
 * thread (true with the story, false with null when it could not be loaded).
 */
class LoadStoryTask(
    private val onLoaded: (Boolean, BookInfo?) -> Unit,
    private val bookId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val book = withContext(Dispatchers.IO) {
            try {
                val request = FictionIdRequest()
                request.fictionId = bookId
                val response = ApiClient.service().fetchFictionInfo(request).execute().body()
                if (response != null && response.code == 0) {
                    (response.data as FictionInfoResponse?)?.fictionInfo
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        withContext(Dispatchers.Main) {
            onLoaded(book != null, book)
        }
    }
}
