package app.bookmark

import androidx.lifecycle.MutableLiveData
import app.core.BookmarkFolders
import app.core.KeyValueStore
import app.core4.BookmarkBean
import app.core4.ItemRecord

/** A bookmark's id: its uuid (the parentId of the rows inside a folder). */
val BookmarkBean.id: String
    get() = uuid

/** An icon list row's id (its "id" column, held in type). */
val ItemRecord.id: Long
    get() = type.toLong()

private val openFolder: MutableLiveData<String> by lazy {
    MutableLiveData(BookmarkFolders.getBookmarkFolder().first)
}

/** The id of the folder the bookmark page shows ("0" the top level), starting from the stored one. */
fun BookmarkFolders.currentFolder(): MutableLiveData<String> = openFolder

/** Opens the folder [folderId] on the bookmark page and keeps it as the stored selection. */
fun BookmarkFolders.changeFolder(folderId: String) {
    KeyValueStore.save(folderId, "bookmark_folder_id")
    openFolder.postValue(folderId)
}

/** The colour a bookmark's letter icon is drawn in (its iconBgColor; 0 when none is stored). */
val BookmarkBean.navColor: Int
    get() = iconBgColor

/** A stored icon colour as it is; for none (0), one of the navigation colours. */
fun app.core.NavigationManager.getNavColorValue(color: Int): Int =
    if (color != 0) color else getNavColor(app.context.AppContext.get())
