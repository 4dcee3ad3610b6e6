package app.bookmark

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookmarkViewModel : ViewModel() {
    var loadJob: Job? = null
    val folderLiveData = MutableLiveData<Any>()
    /** The bookmark list the loaders post (BookmarkListItem): the folder list the page observes. */
    @JvmField val bookmarkList: MutableLiveData<Any> = folderLiveData

    /** Static form of loadChildren, as the result handlers call it. */
    companion object {
        @JvmStatic
        fun loadChildren(viewModel: BookmarkViewModel, parentId: String) = viewModel.loadChildren(parentId)
    }

    /** Searches the bookmarks for [query] and posts the results as a query list. */
    suspend fun searchRootSync(query: String) = kotlinx.coroutines.coroutineScope {
        (BookmarkSearchLoader(query, this@BookmarkViewModel, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invoke(this)
    }

    fun loadChildren(parentId: String) {
        // Cancels the previous load before starting one for the new parentId.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            (BookmarkListLoader(this@BookmarkViewModel, false, parentId, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit).invoke(this)
        }
    }
}
