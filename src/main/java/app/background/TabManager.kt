/*
 * A single process-wide object keeps two ordered lists of tab entries, one for normal and one for
 * secret browsing, and secretMode picks which list currentIndex points into. The fixed tabs
 * (story, download, me) and one shared WebViewTabFragment are created lazily and reused. Every web
 * entry shows that same fragment, with its page state saved to and restored from a parcel file
 * keyed by the entry's index. Tab switches go through openTab, selectTab or addWebTab, which save
 * the web state of the tab being left, move currentIndex and currentTab, record the choice in
 * KeyValueStore outside secret mode, and report it through onTabChanged. Search and switcher pages
 * stack in searchTabs over the current tab, which stays hidden while that stack is non-empty.
 */
package app.background

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.CookieManager
import app.context.AppContext
import app.core.KeyValueStore
import app.core.scope
import app.ellerio.BrowserView
import app.news.list.NewsAdapter
import app.store.ActionLambda2
import app.tabs.TabStateFiles
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.story.StoryTabFragment
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.launch

object TabManager {
    /**
     * Shared by every web entry; saveWebState reads the URL and state of its webView, and
     * releaseAll destroys that webView.
     */
    var browserView: BrowserView? = null
    /** The browser view of the web tab, the host of its WebView. */
    var webHost: BrowserView?
        get() = browserView
        set(value) { browserView = value }
    /**
     * The fragment on screen; null after setSecretMode or releaseAll, and in that state
     * saveWebState and persistState do nothing.
     */
    var currentTab: BaseFragment<*, *>? = null
    var currentIndex: Int = 0
    /**
     * Id given to the next web entry; addWebTab increments it and persistState stores it under
     * KEY_CURRENT_INDEX_COUNT.
     */
    var nextId: Int = 0

    // Entry ids below zero mark fixed tabs: -1 story, -2 download, -3 me
    val normalTabs = LinkedList<StateEntry>()
    /**
     * persistState never writes this list; releaseAll schedules deletion of its entries' parcel
     * files.
     */
    val secretTabs = LinkedList<StateEntry>()
    /**
     * Starts true, changes through setSecretMode, and releaseAll sets it back to true.
     */
    var secretMode: Boolean = true
        private set

    /**
     * Used as a stack: the last element is the top page, and removeLastSearchTab pops from the
     * end.
     */
    val searchTabs = ArrayList<BaseFragment<*, *>>()
    /**
     * releaseAll clears cookies for each url in this set except about:blank.
     */
    @JvmField
    val urls = HashSet<String>()

    var meTab: MeTabFragment? = null
    var storyTab: StoryTabFragment? = null
    var downloadTab: DownloadTabFragment? = null
    var webViewTab: WebViewTabFragment? = null
    private var switchTab: SwitchTabFragment? = null
    private var searchTab: SearchTabFragment? = null

    /**
     * old is null when nothing was showing, for example after setSecretMode.
     */
    var onTabChanged: ((old: BaseFragment<*, *>?, new: BaseFragment<*, *>) -> Unit)? = null
    var onSearchTabAdded: ((BaseFragment<*, *>) -> Unit)? = null
    var onSearchTabRemoved: ((BaseFragment<*, *>) -> Unit)? = null
    var onTabOpened: ((BaseFragment<*, *>) -> Unit)? = null

    val currentEntry: StateEntry?
        get() {
            return if (secretMode) {
                if (currentIndex < secretTabs.size) secretTabs[currentIndex] else null
            } else {
                if (currentIndex < normalTabs.size) normalTabs[currentIndex] else null
            }
        }

    fun getTabCount(): Int {
        return if (secretMode) secretTabs.size else normalTabs.size
    }

    /**
     * Returns copies, so callers can iterate them while the live lists change.
     */
    fun getTabList(secret: Boolean): ArrayList<StateEntry> {
        return if (secret) ArrayList(secretTabs) else ArrayList(normalTabs)
    }

    /**
     * The insert position is clamped to the list size: with 3 entries and index 5, the entry is
     * appended at 3 and currentIndex becomes min(5, 4 - 1) = 3.
     */
    fun addWebTab(index: Int, url: String?) {
        // Runs before currentIndex moves, so the saved state belongs to the tab being left and not
        // to the new entry.
        saveWebState()
        if (!secretMode) {
            val idx = if (index > normalTabs.size) normalTabs.size else index
            normalTabs.add(idx, StateEntry(nextId, AppContext.getResources().getString(R.string.button_web)))
            nextId++
        } else {
            val idx = if (index > secretTabs.size) secretTabs.size else index
            secretTabs.add(idx, StateEntry(nextId, AppContext.getResources().getString(R.string.button_web)))
            nextId++
        }
        // One fragment serves every web entry; a reused one is only marked visible again.
        if (webViewTab == null) {
            webViewTab = WebViewTabFragment()
        } else {
            webViewTab!!.isVisibleToUser = true
        }
        webViewTab!!.lastTitle = url
        val old = currentTab
        currentIndex = minOf(index, getTabCount() - 1)
        currentTab = webViewTab
        persistState()
        currentTab?.let { onTabChanged?.invoke(old, it) }
    }

    /**
     * The same SearchTabFragment instance is reused, so two calls push that one instance twice
     * onto the stack.
     */
    fun addSearchTab(query: String?) {
        if (searchTab == null) {
            searchTab = SearchTabFragment()
        }
        searchTab!!.pendingQuery = query
        searchTabs.add(searchTab!!)
        onSearchTabAdded?.invoke(searchTab!!)
        // Hides the tab underneath while the search page covers it.
        currentTab?.onHiddenChanged(true)
    }

    /** Shows the tab switcher over the current tab, on the same stack as the search page. */
    fun addSwitchTab() {
        if (switchTab == null) {
            switchTab = SwitchTabFragment()
        }
        searchTabs.add(switchTab!!)
        onSearchTabAdded?.invoke(switchTab!!)
        currentTab?.onHiddenChanged(true)
    }

    /**
     * An index of -1, which setSecretMode leaves behind, maps to 0. An empty list resolves to the
     * web tab. An index past the end returns with no switch, but only after the current web state
     * has been saved.
     */
    fun selectTab(index: Int, url: String?) {
        val idx = if (index == -1) 0 else index
        saveWebState()
        val old = currentTab
        var changed = false
        // itemIndex is the entry's id, not its position: -1, -2 and -3 select the fixed tabs, and
        // any other value selects the web fragment.
        val itemIndex: Int = if (secretMode) {
            if (secretTabs.isEmpty()) 0 else { if (idx >= secretTabs.size) return; secretTabs[idx].index }
        } else {
            if (normalTabs.isEmpty()) 0 else { if (idx >= normalTabs.size) return; normalTabs[idx].index }
        }
        when (itemIndex) {
            -1 -> { if (storyTab == null) { storyTab = StoryTabFragment() }; currentTab = storyTab }
            -2 -> { if (downloadTab == null) { downloadTab = DownloadTabFragment() }; currentTab = downloadTab }
            -3 -> { if (meTab == null) { meTab = MeTabFragment() }; currentTab = meTab }
            else -> {
                if (webViewTab == null) { webViewTab = WebViewTabFragment(); changed = true }
                webViewTab!!.lastTitle = url
                // State is restored only when moving to another position or when the fragment is
                // new; reselecting the same entry keeps the live page.
                if (currentIndex != idx || changed) {
                    // Restore the saved web state of the tab being switched to
                    var savedState: Bundle? = null
                    if (secretMode) {
                        if (secretTabs.isNotEmpty() && idx < secretTabs.size) {
                            // Same key scheme that saveWebState writes, "STATE.parcel" plus the
                            // entry id.
                            savedState = TabStateFiles.read(AppContext.getApp(), "STATE.parcel" + secretTabs[idx].index)
                        }
                    } else {
                        if (normalTabs.isNotEmpty() && idx < normalTabs.size) {
                            savedState = TabStateFiles.read(AppContext.getApp(), "STATE.parcel" + normalTabs[idx].index)
                        }
                    }
                    webViewTab?.let { tab ->
                        if (!tab.isReady) { tab.savedState = savedState } else { tab.restoreState(savedState) }
                    }
                }
                currentTab = webViewTab
            }
        }
        // Set after the lookup above, which compares the old currentIndex with idx.
        currentIndex = idx
        currentTab?.let {
            if (!secretMode) {
                when (it) {
                    is WebViewTabFragment -> KeyValueStore.putValue("WEB", "KEY_CURRENT_TAB")
                    is StoryTabFragment -> KeyValueStore.putValue("NOVEL", "KEY_CURRENT_TAB")
                    is DownloadTabFragment -> KeyValueStore.putValue("DOWNLOAD", "KEY_CURRENT_TAB")
                    is MeTabFragment -> KeyValueStore.putValue("ME", "KEY_CURRENT_TAB")
                }
                // Records the same tab kind and index as persistState, but not the tab table or
                // nextId.
                KeyValueStore.putValue(currentIndex, "KEY_CURRENT_INDEX")
            }
        }
        currentTab?.let { it.toString(); onTabChanged?.invoke(old, it) }
    }

    /**
     * The stack must be non-empty. The listener is notified before removal, so it still sees the
     * page in the stack.
     */
    fun removeLastSearchTab() {
        onSearchTabRemoved?.invoke(searchTabs[searchTabs.size - 1])
        searchTabs.removeLast()
        // The tab underneath is shown again only once the last stacked page is gone.
        if (searchTabs.size == 0) {
            currentTab?.onHiddenChanged(false)
        }
    }

    /** Closes every open search tab, the last opened first. */
    fun clearSearchTabs() {
        while (searchTabs.isNotEmpty()) {
            removeLastSearchTab()
        }
    }

    // Only the normal (non-secret) tabs are persisted
    fun persistState() {
        currentTab?.let {
            if (!secretMode) {
                when (it) {
                    is WebViewTabFragment -> KeyValueStore.putValue("WEB", "KEY_CURRENT_TAB")
                    is StoryTabFragment -> KeyValueStore.putValue("NOVEL", "KEY_CURRENT_TAB")
                    is DownloadTabFragment -> KeyValueStore.putValue("DOWNLOAD", "KEY_CURRENT_TAB")
                    is MeTabFragment -> KeyValueStore.putValue("ME", "KEY_CURRENT_TAB")
                }
                KeyValueStore.putValue(currentIndex, "KEY_CURRENT_INDEX")
                KeyValueStore.putJson(normalTabs, "KEY_CURRENT_INDEX_TABLE2")
                KeyValueStore.putValue(nextId, "KEY_CURRENT_INDEX_COUNT")
            }
        }
    }

    /**
     * Acts only when the web fragment is current and currentIndex is inside the active list. Every
     * exception is swallowed, so a failure simply leaves the state unsaved.
     */
    fun saveWebState() {
        try {
            currentTab?.let {
                if (it is WebViewTabFragment) {
                    val webView = browserView?.webView
                    var url: String? = null
                    if (browserView != null && webView != null) { url = webView.url }
                    val list = if (secretMode) secretTabs else normalTabs
                    if (currentIndex < list.size) {
                        // A missing URL or about:blank leaves nothing to restore, so the else
                        // branch deletes the stored parcel instead.
                        if (url != null && url != "about:blank") {
                            // The wrapper holds the page URL under BUNDLE_URL and the WebView
                            // state bundle under STATE.parcel.
                            val wrapper = Bundle()
                            var state: Bundle? = null
                            browserView?.let { view ->
                                val saved = Bundle(ClassLoader.getSystemClassLoader())
                                view.webView?.saveState(saved)
                                state = saved
                            }
                            wrapper.putString("BUNDLE_URL", url)
                            wrapper.putBundle("STATE.parcel", state)
                            // The key is built before launching, so the coroutine writes for the
                            // entry that was current at save time, even if currentIndex moves
                            // later.
                            val key = "STATE.parcel" + list[currentIndex]?.index
                            scope.launch {
                                BundleLaunchTask(key, wrapper, null).invokeSuspend(Unit)
                            }
                        } else {
                            // Nothing worth restoring: drop the stored state
                            val key = "STATE.parcel" + list[currentIndex]?.index
                            scope.launch {
                                DeleteParcelFile(key).run()
                            }
                        }
                        // Keeps the entry title in step with the page before the list is
                        // persisted.
                        list[currentIndex]?.let { tab -> tab.title = it.getPageName() }
                        persistState()
                    }
                }
            }
        } catch (ignored: Throwable) { }
    }

    /**
     * Stores the old index under KEY_CURRENT_INDEX_SWITCH. Setting currentIndex to -1 and
     * currentTab to null makes the next saveWebState a no-op, and a following selectTab(-1) opens
     * position 0.
     */
    fun setSecretMode(secret: Boolean) {
        secretMode = secret
        KeyValueStore.putValue(currentIndex, "KEY_CURRENT_INDEX_SWITCH")
        currentIndex = -1
        currentTab = null
        browserView?.applyCachePolicy(secret)
    }

    /**
     * If the current tab already has this class, it is reselected. Otherwise the first matching
     * entry is selected, or a new one is inserted at currentIndex. For a web tab, the first entry
     * with an id of 0 or more matches.
     */
    fun openTab(clazzName: String, url: String?) {
        val list = if (secretMode) secretTabs else normalTabs
        if (currentTab?.javaClass?.name == clazzName) {
            selectTab(currentIndex, url)
            return
        }
        if (clazzName == WebViewTabFragment::class.java.name) {
            var found = false
            for ((i, entry) in list.withIndex()) {
                if (entry.index >= 0) {
                    selectTab(i, url)
                    found = true
                    break
                }
            }
            if (!found) {
                addWebTab(currentIndex, url)
            }
            return
        } else if (clazzName == StoryTabFragment::class.java.name) {
            var found = false
            for ((i, entry) in list.withIndex()) {
                if (entry.index == -1) {
                    selectTab(i, null)
                    found = true
                    break
                }
            }
            if (!found) {
                // Insertion at the current position puts the new fixed tab in that slot: with
                // [web0, web1] and currentIndex 1, opening the story tab gives [web0, story, web1]
                // with currentIndex 1.
                val currentIdx = currentIndex
                saveWebState()
                if (!secretMode) {
                    normalTabs.add(currentIdx, StateEntry(-1, AppContext.getResources().getString(R.string.button_novel)))
                } else {
                    secretTabs.add(currentIdx, StateEntry(-1, AppContext.getResources().getString(R.string.button_novel)))
                }
                if (storyTab == null) { storyTab = StoryTabFragment() }
                val old = currentTab
                currentIndex = currentIdx
                currentTab = storyTab
                persistState()
                currentTab?.let { onTabChanged?.invoke(old, it) }
            }
            return
        } else if (clazzName == DownloadTabFragment::class.java.name) {
            var found = false
            for ((i, entry) in list.withIndex()) {
                if (entry.index == -2) {
                    selectTab(i, null)
                    found = true
                    break
                }
            }
            if (!found) {
                val currentIdx = currentIndex
                saveWebState()
                if (!secretMode) {
                    normalTabs.add(currentIdx, StateEntry(-2, AppContext.getResources().getString(R.string.download_is_downloading)))
                } else {
                    secretTabs.add(currentIdx, StateEntry(-2, AppContext.getResources().getString(R.string.download_is_downloading)))
                }
                if (downloadTab == null) { downloadTab = DownloadTabFragment() }
                val old = currentTab
                currentIndex = currentIdx
                currentTab = downloadTab
                persistState()
                currentTab?.let { onTabChanged?.invoke(old, it) }
            }
            return
        } else if (clazzName == MeTabFragment::class.java.name) {
            var found = false
            for ((i, entry) in list.withIndex()) {
                if (entry.index == -3) {
                    selectTab(i, null)
                    found = true
                    break
                }
            }
            if (!found) {
                val currentIdx = currentIndex
                saveWebState()
                if (!secretMode) {
                    normalTabs.add(currentIdx, StateEntry(-3, AppContext.getResources().getString(R.string.me_title)))
                } else {
                    secretTabs.add(currentIdx, StateEntry(-3, AppContext.getResources().getString(R.string.me_title)))
                }
                if (meTab == null) { meTab = MeTabFragment() }
                val old = currentTab
                currentIndex = currentIdx
                currentTab = meTab
                persistState()
                currentTab?.let { onTabChanged?.invoke(old, it) }
            }
            return
        }
    }

    /**
     * Resets the fragments' load flags, releases the news adapter, expires cookies, destroys the
     * WebView and empties all lists. Exceptions are swallowed, so a throw part-way leaves the
     * later steps undone.
     */
    fun releaseAll() {
        try {
            meTab?.let { it.firstLoad = true }
            meTab = null
            storyTab?.let { it.firstLoad = true; it.isLoading = false }
            storyTab = null
            searchTab = null
            downloadTab?.let { it.firstLoad = true; it.loadingInProgress = false }
            downloadTab = null
            webViewTab?.let { tab ->
                tab.firstLoad = true
                val recyclerView = tab.binding?.content?.recyclerView
                val adapter = recyclerView?.adapter
                if (adapter is NewsAdapter) { adapter.release() }
            }
            webViewTab = null
            switchTab = null
            var count = 0
            for (url in urls) {
                if (url != "about:blank") {
                    clearCookies(url)
                    count++
                }
            }
            // The cache is cleared only when at least one URL's cookies were expired.
            if (count > 0) { browserView?.webView?.clearCache(false) }
            browserView?.webView?.destroy()
            browserView = null
            currentTab = null
            searchTabs.clear()
            // Only the in-memory list is cleared; values already written by persistState stay in
            // KeyValueStore.
            normalTabs.clear()
            currentIndex = 0
            // A copy is taken because secretTabs is cleared right after, while the coroutine that
            // deletes the parcels may still be running.
            val toDelete = ArrayList(secretTabs)
            scope.launch {
                DeleteParcels(toDelete).run()
            }
            secretTabs.clear()
            secretMode = true
        } catch (ignored: Throwable) { }
    }

    @JvmStatic
    fun captureSnapshot(onComplete: ActionLambda2): Boolean {
        val tab = currentTab ?: return false
        val bitmap: Bitmap? = try { tab.getSnapshot() } catch (e: Exception) { return false }
        if (bitmap == null) { return false }
        val bmp = bitmap
        val entry = if (secretMode) secretTabs else normalTabs
        val currentEntryItem = entry[currentIndex]!!
        scope.launch {
            SaveScreenshot(bmp, currentEntryItem, onComplete).run()
        }
        return true
    }

    // Expires every cookie of the given url by overwriting it with a past date
    private fun clearCookies(url: String) {
        val cookieManager = CookieManager.getInstance()
        val cookieString = cookieManager.getCookie(url) ?: return
        // A cookie string "a=1; b=2" splits into "a=1" and " b=2"; the trimmed names a and b are
        // each set empty with an expiry in the past.
        val cookies: Array<String> = cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (cookie in cookies) {
            val parts: Array<String> = cookie.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val name = parts[0].trim { it <= ' ' }
            cookieManager.setCookie(url, "$name=; Expires=Mon, 30 Sep 2024 23:59:59 GMT")
        }
    }

    /**
     * Deletes the parcel and screenshot files of every entry in the chosen list before clearing
     * it.
     */
    fun clearTabs(secret: Boolean) {
        val tabList = if (secret) secretTabs else normalTabs
        for (entry in tabList) {
            val parcelFile = File(AppContext.getApp().filesDir, "STATE.parcel" + entry.index)
            if (parcelFile.exists()) { parcelFile.delete() }
            val screenshot = File(AppContext.getApp().filesDir, "STATE.screenshot" + entry.index)
            FileUtils.delete(screenshot)
        }
        tabList.clear()
        // Only the active list resets the position. persistState runs before currentTab is nulled,
        // because it writes nothing without a current tab, so the emptied normal list gets stored.
        if (secret == secretMode) {
            currentIndex = 0
            persistState()
            currentTab = null
        }
    }
}
