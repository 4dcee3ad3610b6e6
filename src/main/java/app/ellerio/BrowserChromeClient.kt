/*
 * Handles a browser tab's WebView chrome events: fullscreen video, geolocation prompts, load
 * progress, titles, favicons, touch icons and file uploads. Each UI path casts recordHistory to
 * WebViewTabFragment and does nothing while it is null. Title events build a HistoryBean, keep it
 * in lastHistory to drop quick repeats, and launch a coroutine to save it; touch-icon events then
 * reuse lastHistory. persistHistory does the database write: it stamps the entry's time, reads the
 * newest stored time for the same URL, and inserts only when that time is over two seconds old.
 * While historyDisabled is true, its start value, no title builds an entry and touch icons are
 * ignored.
 */
package app.ellerio

import app.background.TabManager
import app.browser.ui.ConfirmDialog
import app.download3.ConfirmAction
import app.core.AppUiUtilsKt
import app.core.IconCache
import app.core.KeyValueStore
import app.core.UrlUtils
import app.core4.HistoryBean
import app.storage.StoragePaths
import app.analytics.ServerTimeInterceptor
import app.video.VideoDetector
import app.ui.binding.TabFragmentBinding
import app.tabs.WebViewHideProgressJob
import app.context.AppContext
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlin.text.startsWith
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class BrowserChromeClient : WebChromeClient() {
    /**
     * Tab that receives the UI changes. Every use casts it to WebViewTabFragment, so any other
     * TabUiCallbacks would throw ClassCastException.
     */
    var recordHistory: TabUiCallbacks? = null
    /**
     * Page view, hidden while a custom view is full screen and shown again when it is hidden.
     */
    var contentView: ViewGroup? = null
    /**
     * Holds the WebView's fullscreen view. Shown and filled by onShowCustomView, then hidden and
     * emptied by onHideCustomView.
     */
    var customViewContainer: ViewGroup? = null
    /**
     * Last entry built by onReceivedTitle. Used to drop repeats and as the target of
     * onReceivedTouchIconUrl.
     */
    var lastHistory: HistoryBean? = null
    /**
     * Starts true, so nothing is recorded until a caller clears it.
     */
    var historyDisabled = true

    /**
     * Undoes onShowCustomView: portrait orientation, no fullscreen flag, page visible again.
     */
    override fun onHideCustomView() {
        val callback = this.recordHistory
        if (callback != null) {
            (callback as WebViewTabFragment).activity?.let { activity ->
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        contentView?.visibility = View.VISIBLE
        customViewContainer?.visibility = View.GONE
        // Drops the fullscreen view so the next onShowCustomView adds to an empty container.
        customViewContainer?.removeAllViews()
        super.onHideCustomView()
    }

    /**
     * Enters fullscreen video: forces landscape, sets the fullscreen window flag and swaps the
     * page for the supplied view. The callback goes only to super.
     */
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        val callbackRef = this.recordHistory
        if (callbackRef != null) {
            (callbackRef as WebViewTabFragment).activity?.let { activity ->
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        contentView?.visibility = View.GONE
        customViewContainer?.visibility = View.VISIBLE
        view?.let { customViewContainer?.addView(it) }
        super.onShowCustomView(view, callback)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?,
    ) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)

        val listener = this.recordHistory
        // A null listener gives a null fragment, so the safe calls below skip the whole prompt.
        val fragment = listener as WebViewTabFragment?
        fragment?.activity?.let { activity ->
            if (activity.isDestroyed || activity.isFinishing) {
                return
            }
            if (origin == null) {
                return
            }
            // Ask only once per origin; the stored flag marks an origin as already answered.
            val accepted = KeyValueStore.getBoolean(
                "WebKitKey:$origin", false
            )
            if (!accepted) {
                val dialog = ConfirmDialog()
                // The answer goes through ConfirmAction, which runs only when the user confirms
                // the dialog.
                val task = ConfirmAction(fragment, callback, origin, 4)
                dialog.message = origin
                dialog.onConfirm = { task(); Unit }
                dialog.show(activity.supportFragmentManager)
            }
        }
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        val fragment = this.recordHistory
        if (fragment != null) {
            val pagerAdapter = fragment as WebViewTabFragment
            // A detached fragment's binding is not touched.
            if (pagerAdapter.isDetached) {
                return
            }
            // hasPendingState is cleared at the first full load, so the home background image is
            // cleared once per pending state.
            if (progress == 100 && pagerAdapter.hasPendingState) {
                pagerAdapter.hasPendingState = false
                val activity = pagerAdapter.activity
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    val home = activity as MainActivity
                    home.clearBackgroundImage()
                }
            }
            (pagerAdapter.binding as TabFragmentBinding).progressBar.setProgress(progress, true)
            if (progress == 100) {
                // At 100 the bar is hidden by a job launched on the main scope; any lower value
                // keeps it visible.
                val scope = app.coroutines.CoroutineScopes.main()
                scope.launch { WebViewHideProgressJob(pagerAdapter) }
            } else {
                (pagerAdapter.binding as TabFragmentBinding).progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (title != null &&
            !title.startsWith("http://", false) &&
            !title.startsWith("https://", false) &&
            "blank" != title
        ) {
            val listener = this.recordHistory
            if (listener != null) {
                val baseFragment = listener as WebViewTabFragment
                if (title.isEmpty()) {
                    // An empty title shows the URL of TabManager's current web host, not of the
                    // view passed in.
                    val webView = TabManager.webHost?.webView
                    webView?.url?.let { url ->
                        val binding = baseFragment.binding as TabFragmentBinding
                        binding.bottomBar.tvUrl.text = url
                    }
                } else {
                    val binding = baseFragment.binding as TabFragmentBinding
                    binding.bottomBar.tvUrl.text = title
                }
            }
        }

        // Runs before the history check, so it applies in incognito too. Any non-empty title, even
        // one that looks like a URL, is mapped to the page URL.
        view?.url?.let { url ->
            if (title != null && title.isNotEmpty()) {
                VideoDetector.extraNames.put(url, title)
            }
        }

        if (historyDisabled) {
            return
        }
        view?.url?.let { url ->
            if (url.startsWith("about:blank", false)) {
                return
            }
            val entry = HistoryBean()

            val displayTitle = if (title == null || title.isEmpty()) {
                ""
            } else {
                UrlUtils.truncateName(title)
            }

            // Fields are used crosswise: url holds the title, fileName holds the page URL, and
            // filePath holds the title's first character. persistHistory reads fileName as the
            // URL. For example, title "Weather" gives filePath "W"; an empty title gives " ".
            entry.url = displayTitle
            entry.fileName = url
            val initial = (if (displayTitle.isNotEmpty()) displayTitle[0] else ' ').toString()
            entry.filePath = initial

            // Skip a duplicate of the previous entry received within a second.
            lastHistory?.let { last ->
                if (last.url == entry.url && last.fileName == entry.fileName) {
                    // Uses each entry's createTime as set before saving. persistHistory later
                    // overwrites it with its own clock.
                    val delta = entry.createTime - last.createTime
                    if (delta < 1000L) {
                        // The newest duplicate still becomes lastHistory, so a burst of repeats
                        // compares each one against the one before it.
                        lastHistory = entry
                        return
                    }
                }
            }

            lastHistory = entry
            val scope = AppUiUtilsKt.scope
            // Saving runs off this callback in the shared UI scope. The entry is already
            // lastHistory, so touch icons can attach to it.
            scope.launch(block = SaveEntryCoroutine(entry, this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        try {
            if (icon != null && view?.url != null) {
                // The file name comes from the URL's hashCode. For example, a hash of 12345 gives
                // 12345.png.
                val hash = view.url?.hashCode() ?: 0
                val fileName = "$hash.png"

                // Uses the external "icon" files directory, or StoragePaths.APP_DATA_PATH when
                // that directory is null.
                val iconPath = "${AppContext.get()
                    .getExternalFilesDir("icon")?.absolutePath
                    ?: StoragePaths.APP_DATA_PATH}${File.separator}$fileName"
                val iconDir = File(iconPath)

                // An existing file counts as saved and is not rewritten, so a URL's icon is
                // written only once.
                val saved = if (iconDir.exists()) {
                    true
                } else {
                    val dir = iconDir.parent
                    IconCache.saveBitmap(icon, dir, fileName)
                }

                // The page URL and icon path are handed to a coroutine only after the bitmap is on
                // disk.
                if (saved) {
                    val url = view.url
                    val scope = AppUiUtilsKt.scope
                    scope.launch(
                        block = SaveRecordCoroutine(this, url, iconPath, null) as suspend CoroutineScope.() -> Unit)
                }
            }
        } catch (e: Throwable) {
            // Icon caching is best-effort; failures are ignored.
        }
    }

    /**
     * Acts only while history is enabled and a title has already produced lastHistory. It passes
     * that entry, the page URL and the icon URL to a coroutine.
     */
    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        if (historyDisabled) {
            return
        }
        val entry = lastHistory ?: return
        view ?: return
        url ?: return

        val pageUrl = view.url
        val scope = AppUiUtilsKt.scope
        scope.launch(
            block = InitEntryCoroutine(entry, pageUrl, url, this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        val callback = this.recordHistory
        if (callback != null) {
            val fragment = callback as WebViewTabFragment
            // Kept on the fragment so the result of request 1101 can be delivered back to the
            // page.
            fragment.filePathCallback = filePathCallback as ValueCallback<Array<Uri?>?>
            val intent = Intent(Intent.ACTION_CHOOSER)
            val contentIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentIntent.type = "*/*"
            intent.putExtra(Intent.EXTRA_INTENT, contentIntent)
            intent.putExtra(Intent.EXTRA_TITLE, "File Chooser")
            fragment.startActivityForResult(intent, 1101)
        }
        // Returns true even when no fragment is set.
        return true
    }

    /** The secret-mode flag under the name the history savers read: no history is kept. */
    val isIncognito: Boolean
        get() = historyDisabled

    val currentHistory: HistoryBean?
        get() = lastHistory

    companion object {
        /** [persistHistory] under the name the history savers call. */
        @JvmStatic
        fun recordHistory(client: BrowserChromeClient, entry: HistoryBean) = persistHistory(client, entry)

        /**
         * Runs a blocking Room query and insert on the calling thread.
         */
        @JvmStatic
        fun persistHistory(
            client: BrowserChromeClient,
            entry: HistoryBean,
        ) {
            // Blank pages are never stored.
            if (entry.fileName == "about:blank") {
                return
            }
            entry.createTime = ServerTimeInterceptor.backoff.currentTime()
            val dao = BrowserDB.migrations.getInstance().historyDao()
            val url = entry.fileName
            val statement = androidx.room.RoomSQLiteQuery.acquire(
                "SELECT createTime FROM history_bean WHERE url = ? ORDER BY createTime DESC LIMIT 1", 1)
            // Binding NULL means "url = NULL" matches no row in SQL. A null-URL entry therefore
            // finds no earlier time and is always inserted.
            if (url == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, url)
            }
            val database = dao.database
            database.assertNotSuspendingTransaction()
            val cursor = androidx.room.util.query(database, statement, false, null)
            // The cursor and statement are released in finally, even if reading the row throws.
            val lastCreateTime = try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    cursor.getLong(0)
                } else {
                    null
                }
            } finally {
                cursor.close()
                statement.release()
            }

            // Insert only if the same URL was not recorded within the last two seconds.
            val now = System.currentTimeMillis()
            // The stored time is compared with the device clock. For example, a stored time of
            // 10000 skips the insert when now is 11500 (1500 ms) and allows it when now is 12001.
            if (lastCreateTime == null || (now - lastCreateTime) > 2000L) {
                database.assertNotSuspendingTransaction()
                // If the insert throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back.
                database.beginTransaction()
                try {
                    dao.insertionAdapter.insert(entry)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }
    }
}
