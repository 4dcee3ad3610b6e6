/*
 * Works out how much data each clear-data category holds since a cutoff taken from the activity's
 * selectedOption. It stores the four figures in activity.sizes, then builds the four rows shown to
 * the user. It sums the sizes of saved tab state files, screenshots and icons changed after the
 * cutoff. It counts search history rows and visible history rows through raw Room queries, and
 * counts which of those history URLs have cookies. Only the final list update moves to the main
 * dispatcher; the file and database work runs in whatever context calls load.
 */
package app.browser2

import android.webkit.CookieManager
import app.bookmark.BookmarkDeleteType
import app.core.AuthSyncManager
import app.core.IconCache
import app.core4.HistoryBean
import app.core4.HistoryDao
import app.core4.ReportEntry
import app.format.SizeFormatter as CursorUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase as SqlDatabase
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.ClearBrowserDataActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearSummaryLoader(private val activity: ClearBrowserDataActivity) {
    suspend fun load() {
        val selectedOption = activity.selectedOption
        val now = System.currentTimeMillis()
        
        // Any other option leaves the cutoff at 0, so every file and row with a positive timestamp
        // counts. For example, option 1 with now = 100,000,000 gives a cutoff of 13,600,000.
        val cutoff = when (selectedOption) {
            0 -> now - 3600000L // 1 hour
            1 -> now - 86400000L // 24 hours
            2 -> now - 604800000L // 7 days
            3 -> now - 2419200000L // 28 days
            else -> 0L // All time
        }

        // 1. Saved tab state files, screenshots and icons
        val filesDir = activity.filesDir
        // listFiles returns null when the directory can't be read. totalFiles then stays null, and
        // this category adds only icon sizes.
        val listFiles = filesDir.listFiles()
        var totalFiles: ArrayList<File>? = null
        if (listFiles != null) {
            totalFiles = ArrayList()
            for (file in listFiles) {
                // The prefix match is case-sensitive. Any name starting with either prefix is
                // collected, not only the exact names.
                if (file.name.startsWith("STATE.parcel", false)) {
                    totalFiles.add(file)
                } else if (file.name.startsWith("STATE.screenshot", false)) {
                    totalFiles.add(file)
                }
            }
        }
        val str = IconCache.iconDirectory
        // This is null when the icon directory is missing or unreadable, and then icons add
        // nothing.
        val iconFiles = File(str).listFiles()

        // Size of the files changed after the cutoff
        var mhtSize2 = 0L
        
        if (totalFiles != null) {
            val mhtCutoff = cutoff
            for (file in totalFiles) {
                // The file must be strictly newer than the cutoff, so a file modified exactly at
                // the cutoff is left out.
                if (file.lastModified() > mhtCutoff) {
                    if (file.name.startsWith("STATE.parcel", false)) {
                        // State files only count when they still hold saved state
                        val bundleExtra = app.tabs.TabStateFiles.read(activity.application, file.name)
                        if (bundleExtra != null && bundleExtra.containsKey("STATE.parcel")) {
                             mhtSize2 += file.length()
                        }
                    } else {
                        mhtSize2 += file.length()
                    }
                }
            }
        }

        if (iconFiles != null) {
            for (file in iconFiles) {
                if (file.lastModified() > cutoff) {
                    mhtSize2 += file.length()
                }
            }
        }

        // This slot holds bytes, while the other three slots hold counts.
        activity.sizes[0] = mhtSize2

        // 2. Search history after the cutoff
        val historySearchDao = BrowserDB.getInstance().historySearchDao()
        val userId = AuthSyncManager.getUserId()
        val searchStatement = RoomSQLiteQuery.acquire(
            "select * from historysearch where createTime > ? and uin=? order by createTime desc ",
            2
        )
        searchStatement.bindLong(1, cutoff)
        searchStatement.bindLong(2, userId)
        val searchDb = historySearchDao.db as SqlDatabase
        searchDb.assertNotSuspendingTransaction()
        val searchCursor = androidx.room.util.query(searchDb, searchStatement, false, null)
        // The cursor is closed and the statement released in finally, so a missing column or a
        // read error still frees them. The exception then leaves load without setting the later
        // sizes.
        val historyList = try {
            val idIndex = androidx.room.util.getColumnIndexOrThrow(searchCursor, "id")
            val uinIndex = androidx.room.util.getColumnIndexOrThrow(searchCursor, "uin")
            val dataIndex = androidx.room.util.getColumnIndexOrThrow(searchCursor, "data")
            val createTimeIndex = androidx.room.util.getColumnIndexOrThrow(searchCursor, "createTime")
            val uploadedIndex = androidx.room.util.getColumnIndexOrThrow(searchCursor, "uploaded")
            val entries = ArrayList<ReportEntry>(searchCursor.count)
            while (searchCursor.moveToNext()) {
                val id = if (searchCursor.isNull(idIndex)) null else searchCursor.getInt(idIndex)
                val uin = searchCursor.getLong(uinIndex)
                val data = if (searchCursor.isNull(dataIndex)) null else searchCursor.getString(dataIndex)
                val createTime = searchCursor.getLong(createTimeIndex)
                val uploaded = searchCursor.getInt(uploadedIndex)
                // A null data column becomes an empty string. Only the size of this list is used
                // afterwards.
                entries.add(ReportEntry(id, uin, data ?: "", createTime, uploaded))
            }
            entries
        } finally {
            searchCursor.close()
            searchStatement.release()
        }

        activity.sizes[1] = historyList.size.toLong()

        // 3. Visible history entries after the cutoff
        val historyBeanDao = BrowserDB.getInstance().historyBeanDao()
        val userId2 = AuthSyncManager.getUserId()
        val exist = BookmarkDeleteType.EXIST
        // Only rows for this user whose deleteType equals the EXIST status string and whose isHide
        // is 0 qualify, so deleted or hidden entries are not counted.
        val beanStatement = RoomSQLiteQuery.acquire(
            "select * from history_bean where uin= (?) and deleteType = (?) and isHide = (?) and createTime > ? order by createTime desc",
            4
        )
        beanStatement.bindLong(1, userId2)
        beanStatement.bindString(2, HistoryDao.statusToString(exist))
        beanStatement.bindLong(3, 0L)
        beanStatement.bindLong(4, cutoff)
        val beanDb = historyBeanDao.db
        beanDb.assertNotSuspendingTransaction()
        val beanCursor = androidx.room.util.query(beanDb, beanStatement, false, null)
        val list = try {
            val idIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "id")
            val uinIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "uin")
            val itemTypeIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "itemType")
            val nameIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "name")
            val iconUrlIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "iconUrl")
            val urlIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "url")
            val firstNameIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "firstName")
            val localIconIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "localIcon")
            val deleteTypeIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "deleteType")
            val backgroundNumberIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "backgroundNumber")
            val isHideIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "isHide")
            val isAddIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "isAdd")
            val createTimeIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "createTime")
            val updateTimeIndex = androidx.room.util.getColumnIndexOrThrow(beanCursor, "updateTime")
            val beans = ArrayList<HistoryBean>(beanCursor.count)
            while (beanCursor.moveToNext()) {
                val bean = HistoryBean()
                bean.id = beanCursor.getLong(idIndex)
                bean.uin = beanCursor.getLong(uinIndex)
                bean.type = beanCursor.getInt(itemTypeIndex)
                // Columns are copied into differently named bean fields. The cookie step below
                // relies on fileName holding the url column.
                bean.url = beanCursor.getString(nameIndex)
                bean.orgUrl = beanCursor.getString(iconUrlIndex)
                bean.fileName = beanCursor.getString(urlIndex)
                bean.privatePath = beanCursor.getString(firstNameIndex)
                bean.filePath = beanCursor.getString(localIconIndex)
                bean.status = HistoryDao.stringToStatus(beanCursor.getString(deleteTypeIndex))
                bean.iconBgColor = beanCursor.getInt(backgroundNumberIndex)
                bean.isHide = beanCursor.getInt(isHideIndex) != 0
                bean.isAdd = beanCursor.getInt(isAddIndex) != 0
                bean.createTime = beanCursor.getLong(createTimeIndex)
                bean.playTime = beanCursor.getLong(updateTimeIndex)
                beans.add(bean)
            }
            beans
        } finally {
            beanCursor.close()
            beanStatement.release()
        }

        activity.sizes[2] = list.size.toLong()

        // 4. Cookies: count history entries whose URL has cookies
        var cookieDomainCount = 0
        val cookieManager = CookieManager.getInstance()
        // This counts entries rather than distinct domains: two history rows for the same URL with
        // cookies add 2.
        for (bean in list) {
            // A lookup that throws is logged and skipped, so one bad URL doesn't stop the count.
            try {
                val cookie = cookieManager.getCookie(bean.fileName)
                if (cookie != null && cookie.length > 0) {
                    cookieDomainCount += 1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        activity.sizes[3] = cookieDomainCount.toLong()


        // Construct Items
        val viewType0_title = activity.getString(R.string.title_cached_images_files)
        // Only the file category shows a formatted byte size; the other three show counts through
        // string resources.
        val sizeStr = CursorUtil.formatSize(mhtSize2)
        
        val viewType1_title = activity.getString(R.string.title_hamburger_history)
        val sizeStr2 = activity.getString(R.string.desc_sites, historyList.size.toString())
        
        val viewType2_title = activity.getString(R.string.title_cached_bookmarks_screen)
        val sizeStr3 = activity.getString(R.string.desc_sites, list.size.toString())

        val viewType3_title = activity.getString(R.string.title_cached_cookies)
        val sizeStr4 = activity.getString(2131820618, cookieDomainCount.toString())

        // The first argument of each ClearItem matches the sizes index filled in above.
        val items = arrayOf<ClearItem>(
            ClearItem(0, viewType0_title, sizeStr),
            ClearItem(1, viewType1_title, sizeStr2),
            ClearItem(2, viewType2_title, sizeStr3),
            ClearItem(3, viewType3_title, sizeStr4)
        )

        val itemList = listOf(*items)

        // Passes the built list to UpdateListLambda on the main dispatcher. load suspends until
        // that block finishes.
        withContext(
            Dispatchers.Main,
            UpdateListLambda(activity, itemList, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
        )
    }
}
