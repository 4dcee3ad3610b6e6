package app.garbage

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import app.core4.BookmarkBean
import app.core4.BookmarkDao
import app.core4.ReportDao
import app.core4.ReportEntry
import app.push2.Constants
import com.x.secret.browser.ui.init.InitActivity

/** Small database and launcher helpers shared by the browser's screens. */
object BookmarkQueries {
    /**
     * A launcher shortcut (long press on the app icon) with id [id]: it starts InitActivity as a
     * shortcut launch of notification type [type], which InitActivity routes like the matching push.
     */
    @JvmStatic
    fun buildShortcut(labelRes: Int, iconRes: Int, type: Int, context: Context, id: String): ShortcutInfo {
        val label = context.getString(labelRes)
        val intent = Intent(Intent.ACTION_MAIN).apply {
            setClass(context, InitActivity::class.java)
            putExtra("KEY_NOTIFY_TYPE", type)
            putExtra("KEY_NOTIFY_FROM", Constants.FROM_SHORTCUT)
        }
        return ShortcutInfo.Builder(context, id)
            .setShortLabel(label)
            .setLongLabel(label)
            .setIcon(Icon.createWithResource(context, iconRes))
            .setIntent(intent)
            .build()
    }

    /** Stores one search in the search history; the caller holds the transaction. */
    @JvmStatic
    fun insert(dao: ReportDao, entry: ReportEntry) {
        dao.insertionAdapter.insert(entry)
    }

    /** The bookmark or folder with uuid [id]; null for no id or no such row. */
    @JvmStatic
    fun work(dao: BookmarkDao, id: String?): BookmarkBean? = if (id == null) null else dao.findByUuid(id)

    /**
     * The bookmarks of folder [parentId] ("0" the top level) of the signed-in user, newest first (the
     * rows of BookmarkListItem); hidden ones too when [showHidden]. [mask] is passed as given by the
     * callers and selects nothing here.
     */
    @JvmStatic
    fun queryBookmarks(mask: Int, dao: BookmarkDao, parentId: String?, showHidden: Boolean): ArrayList<BookmarkBean> {
        val uin = app.core.AuthSyncManager.getUin()
        val parent = parentId ?: "0"
        val beans = ArrayList(dao.findByParent(uin, parent, app.bookmark.BookmarkDeleteType.EXIST, false))
        if (showHidden) {
            beans.addAll(dao.findByParent(uin, parent, app.bookmark.BookmarkDeleteType.EXIST, true))
        }
        return beans
    }

    /** Deletes the stored history of the signed-in user (the history page's "clear all"). */
    @JvmStatic
    fun refreshCache(dao: app.core4.HistoryDao) {
        dao.deleteByUin(app.core.AuthSyncManager.getUinId())
    }

    /** Removes every bookmark and folder (the full data cleanup), in one transaction. */
    @JvmStatic
    fun deleteAllBookmarks(dao: BookmarkDao) {
        dao.database.runInTransaction { dao.database.compileStatement("delete from bookmark_bean").use { it.executeUpdateDelete() } }
    }
}
