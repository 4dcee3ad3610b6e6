/*
 * Defines the app's Room database file and the one object through which the app reaches it. Room
 * generates the bodies of the abstract DAO methods. Each extra DAO name only calls one of them, so
 * every name for a table yields the DAO Room produced. The companion opens the database lazily
 * under a lock, keeps one per running application, and getInstance, getDatabase, getDb, instance
 * and holder all end in getInstance.
 */
package com.x.secret.browser.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.core4.BookmarkBean
import app.core4.BookmarkDao
import app.core4.BookmarkRecord
import app.core4.CacheEntry
import app.core4.ConfigState
import app.core4.DownloadFile
import app.core4.FileData
import app.core4.GarbageModel
import app.core4.HistoryBean
import app.core4.HistoryDao
import app.core4.ItemRecord
import app.core4.NewsCategory
import app.core4.NewsDetailDao
import app.core4.NewsEntity
import app.core4.ReportDao
import app.core4.ReportData
import app.core4.ReportEntry
import app.core4.StoryLock
import app.core4.StoryRead
import app.context.AppContext
import app.tabs.WebViewRecord
import data.NewsReadDao
import java.util.function.Supplier

/**
 * The app's Room database: every table its SQL names, one DAO per table. Callers reach it as
 * BrowserDB.getInstance() (or getDatabase(), getDb(), instance(), holder.get(), migrations) and
 * name most DAOs in more than one way; the extra names below lead to the same DAO.
 */
@Database(
    entities = [BookmarkBean::class, HistoryBean::class, ReportEntry::class, DownloadFile::class,
        BookmarkRecord::class, FileData::class, ConfigState::class, ItemRecord::class, NewsEntity::class,
        NewsRead::class, NewsCategory::class, ReportData::class, StoryHistory::class, StoryLock::class,
        StoryRead::class, GarbageModel::class, CacheEntry::class,
        WebViewRecord::class, Session::class],
    version = 1,
    exportSchema = false
)
/**
 * Room builds a subclass of this class. The annotation's version 1 and entity list define the
 * schema, so if a table changes while the version stays the same, Room refuses a database file
 * that already exists on a device.
 */
abstract class BrowserDB : RoomDatabase() {
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun historyDao(): HistoryDao
    abstract fun reportDao(): ReportDao
    abstract fun downloadDao(): DownloadDao
    abstract fun m3u8Dao(): M3u8Dao
    abstract fun navigationDao(): NaviDao
    abstract fun iconDao(): IconDao
    abstract fun newsDetailDao(): NewsDetailDao
    abstract fun newsReadDao(): NewsReadDao
    abstract fun storyHistoryDao(): StoryHistoryDao
    abstract fun storyLockDao(): StoryLockDao
    abstract fun storyReadDao(): StoryReadRecordDao
    abstract fun garbageDao(): GarbageDao
    abstract fun multiLanguageConfigDao(): MultiLanguageConfigDao
    abstract fun pendingEventDao(): ReportDataDao
    abstract fun fileDao(): FileDataDao
    abstract fun tabDao(): TabDao
    abstract fun sessionDao(): SessionDao

    // The other names the callers use for the same DAOs.
    fun getFileDao(): FileDataDao = fileDao()
    /**
     * Each alias below is a plain call to an abstract DAO method, so adding a name needs no Room
     * change, and a name's DAO always follows its target method.
     */
    fun getIDao(): FileDataDao = fileDao()
    fun getDownloadTaskDao(): FileDataDao = fileDao()
    val dao: FileDataDao get() = fileDao()
    fun getBookmarkDao(): BookmarkDao = bookmarkDao()
    fun cDao(): BookmarkDao = bookmarkDao()
    fun getCDao(): BookmarkDao = bookmarkDao()
    fun getODao(): HistoryDao = historyDao()
    fun getGDao(): DownloadDao = downloadDao()
    fun getXDao(): NaviDao = navigationDao()
    fun segmentDao(): M3u8Dao = m3u8Dao()
    fun getHistoryDao(): HistoryDao = historyDao()
    fun historyBeanDao(): HistoryDao = historyDao()
    fun searchHistoryDao(): ReportDao = reportDao()
    fun getSearchHistoryDao(): ReportDao = reportDao()
    fun historySearchDao(): ReportDao = reportDao()
    fun getDownloadDao(): DownloadDao = downloadDao()
    fun downloadFileDao(): DownloadDao = downloadDao()
    fun getDownloadFileDao(): DownloadDao = downloadDao()
    fun m3u8DownloadFileDao(): M3u8Dao = m3u8Dao()
    fun recordDao(): M3u8Dao = m3u8Dao()
    fun bookmarkRecordDao(): M3u8Dao = m3u8Dao()
    fun taskDao(): M3u8Dao = m3u8Dao()
    fun getNavigationDao(): NaviDao = navigationDao()
    fun naviDao(): NaviDao = navigationDao()
    fun iconListDao(): IconDao = iconDao()
    fun getItemRecordDao(): IconDao = iconDao()
    fun getNewsDetailDao(): NewsDetailDao = newsDetailDao()
    fun getNewsReadDao(): NewsReadDao = newsReadDao()
    fun newsDao(): NewsDetailDao = newsDetailDao()
    val newsDao: NewsDetailDao @JvmName("newsDaoValue") get() = newsDetailDao()
    fun getStoryHistoryDao(): StoryHistoryDao = storyHistoryDao()
    fun downloadFileInfoDao(): StoryHistoryDao = storyHistoryDao()
    fun readingProgressDao(): StoryHistoryDao = storyHistoryDao()
    fun unlockedChapterDao(): StoryLockDao = storyLockDao()
    fun chapterReadDao(): StoryLockDao = storyLockDao()
    fun getStoryReadDao(): StoryReadRecordDao = storyReadDao()
    fun localizedNameDao(): MultiLanguageConfigDao = multiLanguageConfigDao()
    fun statusRecordDao(): ReportDataDao = pendingEventDao()
    fun getStatusRecordDao(): ReportDataDao = pendingEventDao()
    fun getTabDao(): TabDao = tabDao()
    fun getSessionDao(): SessionDao = sessionDao()

    companion object {
        private const val NAME = "browser.db"

        // The getter returns the stored database only while owner is the context AppContext.get()
        // gives now; otherwise it reads as null and getInstance builds a new one. For example,
        // after a database was kept under application A, a call under a new application B finds
        // owner !== B and gets null. It then builds and keeps a database for B.
        @Volatile
        private var database: BrowserDB? = null
            // The database of the running application: a new application (as each Robolectric test
            // starts) opens its own, as its key-value store does.
            @JvmName("openDatabase") get() = field?.takeIf { owner === AppContext.get() }
            // Writing the field also records the current context as owner, so this one assignment
            // sets both together.
            @JvmName("keepDatabase") set(value) { field = value; owner = AppContext.get() }

        // Volatile, so a thread reading the database through the getter sees the owner another
        // thread wrote last.
        @Volatile
        private var owner: Any? = null

        /** The same database, for callers that go through BrowserDB.migrations. */
        @JvmField
        val migrations = BrowserDB2()

        // The supplier calls getInstance on every get, so it never holds on to one database and
        // always goes through the owner check above.
        @JvmField
        val holder: Supplier<BrowserDB> = Supplier { getInstance() }

        /** Opens the database of the running application on first use. */
        @JvmStatic
        fun getInstance(): BrowserDB = database ?: synchronized(this) {
            // The second read inside the lock stops two threads racing on first use from each
            // building a database; only one instance is built and kept.
            database ?: Room.databaseBuilder(AppContext.getAppContext(), BrowserDB::class.java, NAME).build().also { database = it }
        }

        // getDatabase, getDb and instance() are further names that return exactly what getInstance
        // returns.
        @JvmStatic
        fun getDatabase(): BrowserDB = getInstance()

        @JvmStatic
        fun getDb(): BrowserDB = getInstance()

        @JvmStatic
        fun instance(): BrowserDB = getInstance()

        // @JvmName is needed because this property's default getter would be getInstance(), which
        // would clash on the JVM with the function of that name.
        val instance: BrowserDB @JvmName("instanceValue") get() = getInstance()

        /** The bytes held by finished downloads. */
        @JvmStatic
        fun calculateCompletedDownloadSize(): Long = getInstance().downloadDao().getCompletedSize()
    }
}
