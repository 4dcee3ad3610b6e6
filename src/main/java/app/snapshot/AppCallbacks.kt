/*
 * Packs many unrelated one-argument callbacks into one class. invoke casts its argument to the
 * type that id expects and runs that id's branch, so an argument of the wrong type fails with a
 * ClassCastException. View clicks for ids 21, 22 and 26 to 28 go through handleClick, and the
 * DataStore corruption ids 17 and 18 go through handleCorruption. The companion builds one shared
 * instance per id, and its two typed wrappers call those instances.
 */
package app.snapshot

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.common.util.ProcessUtils
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import app.background.TabManager
import app.core4.DownloadFile
import app.core4.DownloadTask
import app.core4.DownloadTaskInfo
import app.core4.FileData
import java.io.File
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callbacks sharing one class; [id] selects the behaviour.
 */
class AppCallbacks(@JvmField val id: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Returns null when the view has no parent and also when the parent is not a View, as at the
     * top of a view hierarchy.
     */
    fun parentView(view: View): View? = view.parent as? View

    /**
     * Answers any corruption with empty preferences, so the store goes on from an empty state
     * instead of failing; the exception itself is never read.
     */
    fun handleCorruption(exception: androidx.datastore.core.CorruptionException): androidx.datastore.preferences.core.Preferences {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 33) {
            Process.myProcessName()
        } else if (sdkInt < 28 || Application.getProcessName() == null) {
            ProcessUtils.getMyProcessName()
        }
        return androidx.datastore.preferences.core.emptyPreferences()
    }

    /**
     * Id 21 does nothing and id 22 throws. The tab ids open a tab by fragment class name only when
     * the current tab is not already of that type, so tapping the tab already shown changes
     * nothing. Any other id, 28 included, falls to the Me tab.
     */
    fun handleClick(view: View) {
        when (id) {
            21 -> return
            22 -> throw RuntimeException("Test Crash")
            26 -> {
                if (TabManager.currentTab !is WebViewTabFragment) {
                    TabManager.openTab(WebViewTabFragment::class.java.name, null)
                }
            }
            27 -> {
                if (TabManager.currentTab !is DownloadTabFragment) {
                    TabManager.openTab(DownloadTabFragment::class.java.name, null)
                }
            }
            else -> {
                if (TabManager.currentTab !is MeTabFragment) {
                    TabManager.openTab(MeTabFragment::class.java.name, null)
                }
            }
        }
    }

    override fun invoke(p1: Any?): Any? = when (id) {
        0 -> {
            p1 as SnapshotIdSet
            Unit
        }
        3 -> {
            p1 as Context
            emptyList<Any?>()
        }
        4 -> {
            // Produces "  <key a> = <value>", indented by two spaces. The key must be a Preferences.Key.
            val entry = p1 as Map.Entry<*, *>
            "  " + (entry.key as androidx.datastore.preferences.core.Preferences.Key<*>).name + " = " + entry.value
        }
        6 -> parentView(p1 as View)
        // Null when the tag is unset or holds something other than a LifecycleOwner, because as?
        // yields null instead of throwing.
        7 -> (p1 as View).getTag(2131364164) as? LifecycleOwner
        11 -> {
            p1 as androidx.sqlite.db.SupportSQLiteDatabase
            null
        }
        // Returns the new row id from executeInsert; id 13 returns the number of rows changed
        // instead.
        12 -> (p1 as androidx.sqlite.db.SupportSQLiteStatement).executeInsert()
        13 -> (p1 as androidx.sqlite.db.SupportSQLiteStatement).executeUpdateDelete()
        14 -> parentView(p1 as View)
        15 -> (p1 as View).getTag(2131364166) as? androidx.savedstate.SavedStateRegistryOwner
        16 -> if ((p1 as androidx.work.impl.model.WorkSpec).isPeriodic) "Periodic" else "OneTime"
        17 -> handleCorruption(p1 as androidx.datastore.core.CorruptionException)
        18 -> handleCorruption(p1 as androidx.datastore.core.CorruptionException)
        // Sets the minimum fetch interval to 3600 seconds, one hour, and returns Unit.
        19 -> {
            (p1 as com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder).setMinimumFetchIntervalInSeconds(3600L)
            Unit
        }
        20 -> {
            val url = p1 as String
            url.lowercase()
                .removePrefix("https://")
                .removePrefix("http://")
                .removePrefix("www.").substringBefore('/')
        }
        21, 22 -> {
            handleClick(p1 as View)
            Unit
        }
        23 -> {
            // True only if the entity resolves to a file that exists and downloadedSize is not
            // zero. A FileData with null data, or an existing file with zero bytes downloaded,
            // gives false.
            val entity = p1 as DownloadTaskInfo
            // Only these subtypes carry a path; any other DownloadTaskInfo counts as missing.
            val file = when (entity) {
                is DownloadTask -> File(entity.filePath)
                is DownloadFile -> File(entity.filePath)
                is FileData -> entity.data?.let { File(it) }
                else -> null
            }
            file != null && file.exists() && entity.downloadedSize != 0L
        }
        // Uses the same subtype rules as id 23, but returns the raw path string or null without
        // touching the disk.
        24 -> when (val entity = p1 as DownloadTaskInfo) {
            is DownloadTask -> entity.filePath
            is DownloadFile -> entity.filePath
            is FileData -> entity.data
            else -> null
        }
        25 -> {
            p1 as BaseFragment<*, *>
            Unit
        }
        26, 27, 28 -> {
            handleClick(p1 as View)
            Unit
        }
        else -> {
            p1 as Boolean
            Unit
        }
    }

    companion object {
        @JvmField
        val contextAppInfo = AppCallbacks(3)

        @JvmField
        val entryFormatter = AppCallbacks(4)

        @JvmField
        val parentViewGetter = AppCallbacks(6)

        @JvmField
        val lifecycleOwnerTagGetter = AppCallbacks(7)

        @JvmField
        val workTypeName = AppCallbacks(16)

        @JvmField
        val exceptionHandler = AppCallbacks(17)

        /**
         * Id 18 runs the same handleCorruption as id 17.
         */
        @JvmField
        val exceptionHandlerCopy = AppCallbacks(18)

        @JvmField
        val remoteConfigSettings = AppCallbacks(19)

        @JvmField
        val urlNormalizer = AppCallbacks(20)

        @JvmField
        val noOpClickListener = AppCallbacks(21)

        @JvmField
        val crashClickListener = AppCallbacks(22)

        @JvmField
        val downloadFileExists = AppCallbacks(23)

        @JvmField
        val downloadFilePath = AppCallbacks(24)

        @JvmField
        val baseFragmentConsumer = AppCallbacks(25)

        @JvmField
        val webViewTabClick = AppCallbacks(26)

        @JvmField
        val downloadTabClick = AppCallbacks(27)

        @JvmField
        val meTabClick = AppCallbacks(28)

        @JvmField
        val booleanConsumer = AppCallbacks(29)

        /**
         * The preferences DataStore's corruption handler (id 17), typed as ReplaceFileCorruptionHandler takes it.
         */
        @JvmField
        val CORRUPTION_HANDLER: (androidx.datastore.core.CorruptionException) -> androidx.datastore.preferences.core.Preferences =
            { exceptionHandler.handleCorruption(it) }

        /**
         * The url normalizer (id 20) as a plain call.
         */
        @JvmStatic
        fun normalizeUrl(url: String): String = urlNormalizer.invoke(url) as String
    }
}
