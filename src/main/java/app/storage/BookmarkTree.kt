package app.storage

import app.bookmark.BookmarkDeleteType
import app.bookmark.BookmarkType
import app.core.AuthSyncManager
import app.core4.BookmarkBean
import app.core4.BookmarkDao

/** Walks the folder tree of the stored bookmarks. */
object BookmarkTree {

    /**
     * Every stored bookmark below the folder [folderId] (links and folders, at most [maxDepth]
     * levels down), of the signed-in user, hidden ones when [isHide].
     */
    @JvmStatic
    fun collectChildren(maxDepth: Int, dao: BookmarkDao, folderId: String, isHide: Boolean): List<BookmarkBean> {
        val result = ArrayList<BookmarkBean>()
        if (maxDepth <= 0) return result
        val children = dao.findByParent(AuthSyncManager.getUinId(), folderId, BookmarkDeleteType.EXIST, isHide)
        for (child in children) {
            result.add(child)
            if (child.type == BookmarkType.FOLDER) {
                result.addAll(collectChildren(maxDepth - 1, dao, child.uuid, isHide))
            }
        }
        return result
    }
}
