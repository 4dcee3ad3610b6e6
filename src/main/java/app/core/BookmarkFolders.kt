package app.core

import app.ads2.ServiceProvider
import app.context.AppContext
import com.x.secret.browser.R

/**
 * Bookmark folder helpers backed by [ContentController].
 */
object BookmarkFolders {

    @JvmField
    val lazyDefault = lazy {
        ServiceProvider.arrayListFactory()
    }

    @JvmStatic
    fun getDefaultFolderName(): String {
        val localizedContext = AppContext.getLocalizedContext()
        return localizedContext.getString(R.string.default_folder_name)
    }

    /**
     * Reads the persisted bookmark folder selection from [ContentController].
     *
     * @return Pair of (folderId, folderName), with defaults:
     *         - folderId defaults to "0"
     *         - folderName defaults to [getDefaultFolderName]
     */
    @JvmStatic
    fun getBookmarkFolder(): Pair<String, String> {
        val folderId = ContentController.getString("bookmark_folder_id", "0")
        // A stored null still yields "0".
        val idValue = folderId ?: "0"

        // The default name is resolved in the current locale at each read and is never stored.
        val folderName = ContentController.getString("bookmark_folder_name", getDefaultFolderName())
        val nameValue = folderName ?: getDefaultFolderName()

        return Pair(idValue, nameValue)
    }
}
