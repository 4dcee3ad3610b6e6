package com.x.secret.browser.ui.home

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.background.TabManager
import binding.MainBinding
import app.browser.ui.ImageActionSheet
import app.browser.ui.ShareDialogFragment
import app.core.KeyValueStore
import app.dialog.DefaultBrowserFragment
import app.dialog.ExitDialogFragment
import app.dialog.MessageDialogFragment
import app.ui.binding.ConfirmDialogBinding3
import app.ui.binding.PlayerController
import app.ui.binding.ShareBinding
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.home.widget.SearchBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import com.x.secret.browser.ui.home.widget.SearchWebBar
import com.x.secret.browser.ui.navigation.NavigationTableView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowWebView
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Browser jobs on the main screen's pages, tabs, menus and sheets, done as a user would:
 * MainActivity is started as the launcher chain starts it, the views the user taps are clicked,
 * and pages "load" through the WebView's own client callbacks.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowserPageJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /**
     * Each test runs as a new process would: the app's event bus starts without collectors. (The
     * screens of earlier tests are never destroyed, and a collector whose delivery was queued when
     * its test ended never takes another event, which would hold every later post on its key.)
     * No default-browser dialog is up either: the process-wide BrowserHelpers.defaultBrowserDialog keeps the last one shown, and
     * one left open on an earlier test class's main screen (AppStartTest's home guide) counts as
     * shown, so the header's button showed none and the start-up clipboard check was skipped.
     */
    @Before
    fun newProcess() {
        app.core.FlowBus.flows.clear()
        app.util.BrowserHelpers.defaultBrowserDialog = null
    }

    /** The bottom bar's downloads, me and home buttons each show their tab. */
    @Test
    fun bottomBarSwitchesBetweenItsTabs() {
        val main = startMain()
        val bar = (main.binding as MainBinding).bottomBar
        bar.llDownload.performClick()
        settle()
        assertTrue(main.currentFragment is DownloadTabFragment)
        bar.rlMe.performClick()
        settle()
        assertTrue(main.currentFragment is MeTabFragment)
        bar.llHome.performClick()
        settle()
        assertTrue(main.currentFragment is WebViewTabFragment)
        assertNotNull("the home page's search bar shows", find(main.window.decorView, SearchBar::class.java))
    }

    /** The web page's back and forward views step through the tab's history. */
    @Test
    fun webPageGoesBackAndForward() {
        val main = startMain()
        openPage(main, "https://example.org/first")
        openPage(main, "https://example.org/second")
        assertEquals("https://example.org/second", webView().url)
        shown(main, R.id.id_0x7f0a04ab).performClick()
        settle()
        assertEquals("https://example.org/first", webView().url)
        shown(main, R.id.iv_go_back).performClick()
        settle()
        assertEquals("https://example.org/second", webView().url)
    }

    /**
     * In normal mode a search is kept; the search page then shows it as a history chip and
     * offers it as a suggestion for text it contains, and picking the suggestion searches it.
     */
    @Test
    fun searchPageSuggestsEarlierSearches() {
        val main = startMain()
        openPage(main, "https://example.org/start")
        switchMode(main)
        openSearchPage(main)
        submit(main, "kotlin coroutines")
        assertTrue("the search is kept", settledUntil { searchRows("kotlin coroutines") == 1 })
        shown(main, R.id.id_0x7f0a04ad).performClick()
        settle()
        pageCallbacks("about:blank")
        openSearchPage(main)
        val chips = shown(main, R.id.flow_history) as ViewGroup
        assertTrue("the search shows as a history chip", settledUntil { texts(chips).contains("kotlin coroutines") })
        find(main.window.decorView, SearchInputBar::class.java)!!.findViewById<EditText>(R.id.et_search_351).setText("corout")
        settle()
        val list = shown(main, R.id.rv_suggestion) as RecyclerView
        val suggested = { all(list).firstOrNull { it is TextView && it.text.toString() == "kotlin coroutines" } }
        assertTrue("the search is suggested", settledUntil { suggested() != null })
        val row = suggested()!!
        var v: View = row
        while (v.parent !== list) v = v.parent as View
        v.performClick()
        settle()
        assertEquals("https://www.google.com/search?q=kotlin+coroutines", loadedUrl())
    }

    /**
     * Pages in secret mode leave no history; after the menu switches to normal mode a page
     * is kept in history, and the normal tab list is saved.
     */
    @Test
    fun secretModeKeepsNoHistoryAndNormalModeDoes() {
        val main = startMain()
        assertTrue(TabManager.secretMode)
        openPage(main, "https://example.org/hidden")
        assertEquals(0, historyRows("https://example.org/hidden"))
        switchMode(main)
        assertFalse(TabManager.secretMode)
        openPage(main, "https://example.org/kept")
        assertTrue("the normal-mode page is kept", settledUntil { historyRows("https://example.org/kept") == 1 })
        assertEquals(0, historyRows("https://example.org/hidden"))
        assertTrue("the normal tabs are saved",
            KeyValueStore.getString("KEY_CURRENT_INDEX_TABLE2", null)!!.contains("\"index\""))
    }

    /**
     * Closing a tab card updates both tab counts, backing out returns to the open tab
     * without adding one, and "close all" leaves a single new tab.
     */
    @Test
    fun tabSwitcherClosesOneOrAllTabs() {
        val main = startMain()
        openPage(main, "https://example.org/one")
        shown(main, R.id.ll_menu).performClick()
        settle()
        shown(main, R.id.iv_add).performClick()
        settle()
        openPage(main, "https://example.org/two")
        assertEquals(2, TabManager.getTabCount())
        shown(main, R.id.ll_menu).performClick()
        settle()
        centredCard(main, R.id.deleteButton).performClick()
        settle()
        assertEquals(1, TabManager.getTabCount())
        main.onBackPressed()
        settle()
        main.onBackPressed()
        settle()
        assertEquals(1, TabManager.getTabCount())
        assertEquals("1", (shown(main, R.id.tv_tab_count) as TextView).text.toString())
        assertEquals("1", main.findViewById<View>(R.id.bottom_bar_view).findViewById<TextView>(R.id.tv_tab_count).text.toString())

        shown(main, R.id.ll_menu).performClick()
        settle()
        shown(main, R.id.iv_add).performClick()
        settle()
        shown(main, R.id.ll_menu).performClick()
        settle()
        assertEquals(2, TabManager.getTabCount())
        shown(main, R.id.iv_delete).performClick()
        settle()
        assertEquals(1, TabManager.getTabCount())
        assertEquals("1", main.findViewById<View>(R.id.bottom_bar_view).findViewById<TextView>(R.id.tv_tab_count).text.toString())
    }

    /** Normal-mode tabs are saved and come back after the main screen is started again. */
    @Test
    fun normalTabsAreRestoredAfterRestart() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        openPage(first.get(), "https://example.org/page")
        switchMode(first.get())
        openPage(first.get(), "https://example.org/saved-tab")
        val saved = TabManager.normalTabs.size
        first.pause().stop().destroy()
        settle()

        val main = startMain()
        assertEquals(saved, TabManager.normalTabs.size)
        openPage(main, "https://example.org/after-restart")
        switchMode(main)
        assertEquals(saved + 1, TabManager.getTabCount())
    }

    /** The menu removes the open page's bookmark once the user confirms. */
    @Test
    fun browserMenuRemovesBookmarkOnConfirm() {
        val main = startMain()
        openPage(main, "https://example.org/marked")
        openMenu(main)
        menuView(main, R.id.rl_collect).performClick()
        assertTrue("the page is bookmarked", settledUntil { bookmarkOf("https://example.org/marked") != null })
        openMenu(main)
        menuView(main, R.id.rl_collect).performClick()
        settle()
        dialogRoots(main).mapNotNull { it.findViewById<View>(R.id.btn_confirm) }.first().performClick()
        assertTrue("the bookmark is gone", settledUntil { bookmarkOf("https://example.org/marked") == null })
    }

    /** The menu's find in page opens the page's find bar. */
    @Test
    fun browserMenuOpensFindInPage() {
        val main = startMain()
        openPage(main, "https://example.org/long-text")
        openMenu(main)
        menuView(main, R.id.tv_find).performClick()
        settle()
        assertNotNull("the find bar shows", find(main.window.decorView, SearchWebBar::class.java))
    }

    /**
     * A long press on a link opens the link sheet; "copy link" puts the link on the
     * clipboard and "open" opens it in a new tab.
     */
    @Test
    fun linkSheetCopiesAndOpensTheLink() {
        val main = startMain()
        openPage(main, "https://example.org/links")
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/linked")
        val sheet = sheet(main, ShareDialogFragment::class.java)
        (sheet.binding as ShareBinding).llCopyUrl.performClick()
        settle()
        assertEquals("https://example.org/linked", clipboardText(main))
        val tabs = TabManager.getTabCount()
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/linked")
        (sheet(main, ShareDialogFragment::class.java).binding as ShareBinding).llOpen.performClick()
        settle()
        assertEquals(tabs + 1, TabManager.getTabCount())
        assertEquals("https://example.org/linked", loadedUrl())
    }

    /** The image sheet copies the image address and saves the image to a file. */
    @Test
    fun imageSheetCopiesAndSavesTheImage() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage")
        val main = startMain()
        // The device has free space where downloads go (Robolectric's StatFs reports none by itself).
        org.robolectric.shadows.ShadowStatFs.registerStats(main.getExternalFilesDir(null)!!, 10_000, 10_000, 10_000)
        openPage(main, "https://example.org/pictures")
        val image = System.getProperty("backend.url") + "/img/cat.png"
        longPress(WebView.HitTestResult.IMAGE_TYPE, image)
        val sheet = sheet(main, ImageActionSheet::class.java)
        (sheet.binding as PlayerController).llCopyImageLink.performClick()
        settle()
        assertEquals(image, clipboardText(main))
        longPress(WebView.HitTestResult.IMAGE_TYPE, image)
        (sheet(main, ImageActionSheet::class.java).binding as PlayerController).llDownload.performClick()
        // The download engine works on its own threads: wait for the finished row.
        settledUntil { (downloadOf(image) as app.core4.DownloadFile?)?.state == 4 }
        val saved = downloadOf(image) as app.core4.DownloadFile?
        assertNotNull("the image is saved as a download", saved)
        assertEquals("the download finished", 4, saved!!.state)
        assertTrue("its file is written", java.io.File(saved.filePath).length() > 0)
    }

    /**
     * After the start-up sign-in (which the first launch runs), an account without
     * navigation shows the built-in sites.
     */
    @Test
    fun homeGridShowsTheBuiltInSites() {
        val main = startMain()
        val grid = { find(main.window.decorView, NavigationTableView::class.java)!! }
        assertTrue("Youtube is on the speed dial", settledUntil { texts(grid()).contains("Youtube") })
    }

    /**
     * A link copied before the app opens is offered on start, and one copied later is
     * offered when the app brings the main screen back to check the clipboard; confirming opens it.
     */
    @Test
    fun copiedLinkIsOfferedAndOpened() {
        copy("see https://example.org/copied")
        val controller = Robolectric.buildActivity(MainActivity::class.java, launchIntent(true)).setup()
        settle()
        confirmClipboardOffer(controller.get())
        assertEquals("https://example.org/copied", loadedUrl())

        copy("https://example.org/later")
        controller.pause()
        controller.newIntent(launchIntent(false).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        controller.resume()
        settle()
        confirmClipboardOffer(controller.get())
        assertEquals("https://example.org/later", loadedUrl())
    }

    /** The home header's default-browser button asks Android to make the app the browser. */
    @Test
    fun defaultBrowserButtonAsksAndroid() {
        val main = startMain()
        TabManager.webViewTab!!.headerBinding.ivSetDefault.performClick()
        settle()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DefaultBrowserFragment>().single()
        dialog.dialog!!.window!!.decorView.findViewById<View>(R.id.btn_submit).performClick()
        settle()
        val asked = shadowOf(main).nextStartedActivityForResult
        assertNotNull("a system screen is asked for", asked)
        assertTrue(asked.intent.action == android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS ||
            asked.intent.action == "android.app.role.action.REQUEST_ROLE")
    }

    /**
     * Back on the home page asks before leaving; with the app in the foreground the dialog
     * asks for its native ad, and with none filled its ad area hides; confirming closes the main screen
     * and keeps the ticked choices.
     */
    @Test
    fun backOnHomeAsksBeforeExit() {
        val main = startMain()
        assertTrue("the app is in the foreground", com.x.secret.browser.app.BaseApplication.isInitialized)
        main.onBackPressed()
        settle()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<ExitDialogFragment>().single()
        assertFalse(main.isFinishing)
        assertFalse("no ad, no ad area", dialog.binding.rlAdParent.isShown)
        dialog.binding.clearRecords.performClick()
        dialog.binding.comfirm.performClick()
        settle()
        assertTrue(main.isFinishing)
        assertTrue("the ticked choice is kept", app.core.KeyValueStore.getBoolean("clear_browser_records_key", false))
        assertFalse(app.core.KeyValueStore.getBoolean("not_remind_quit_key", false))
    }

    /**
     * A page that asks for the location gets it only once the user allows its origin, even while
     * the app holds the location permission.
     */
    @Test
    fun pageGetsTheLocationOnlyWhenTheUserAllows() {
        val main = startMain()
        openPage(main, "https://maps.example/here")
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val answers = ArrayList<Boolean>()
        shadowOf(webView()).webChromeClient.onGeolocationPermissionsShowPrompt("https://maps.example/") { _, allow, _ -> answers.add(allow) }
        settle()
        assertTrue("nothing is answered before the user does", answers.isEmpty())
        main.supportFragmentManager.fragments.filterIsInstance<app.browser.ui.ConfirmDialog>().single()
            .dialog!!.findViewById<View>(R.id.btn_ok).performClick()
        settle()
        assertEquals(listOf(true), answers)
    }

    /** Leaving a page's full-screen video leaves full screen. */
    @Test
    fun fullScreenVideoEndsInAWindow() {
        val main = startMain()
        openPage(main, "https://video.example/clip")
        val chrome = shadowOf(webView()).webChromeClient
        val fullScreen = { main.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0 }
        chrome.onShowCustomView(View(main), null)
        assertTrue(fullScreen())
        chrome.onHideCustomView()
        assertFalse(fullScreen())
    }

    // ---- helpers ----

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return main
    }

    /** The intent InitActivity starts the main screen with (launcher start), or the one the clipboard check sends. */
    private fun launchIntent(fromLauncher: Boolean): Intent {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java)
        if (fromLauncher) intent.putExtra("vtwAertsdvsdfdgfEUTNQI", true)
        return intent.putExtra("JUST_CHECK_CLIPBOARD", true)
    }

    private fun copy(text: String) {
        val cm = org.robolectric.RuntimeEnvironment.getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    private fun clipboardText(main: Activity): String? =
        (main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    private fun confirmClipboardOffer(main: MainActivity) {
        val offer = main.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().lastOrNull()
        assertNotNull("the copied link is offered", offer)
        (offer!!.boundBinding as ConfirmDialogBinding3).btnOk.performClick()
        settle()
    }

    /** Types the address on the search page and lets the page "load" through the WebView's client callbacks. */
    private fun openPage(main: Activity, url: String) {
        openSearchPage(main)
        submit(main, url)
        pageCallbacks(url)
    }

    /** What the WebView engine reports while it loads [url]: history entry, start, progress, title, finish. */
    private fun pageCallbacks(url: String) {
        val web = webView()
        val shadow = shadowOf(web)
        shadow.pushEntryToHistory(url)
        shadow.webViewClient.onPageStarted(web, url, null)
        shadow.webChromeClient.onProgressChanged(web, 100)
        shadow.webChromeClient.onReceivedTitle(web, "Page " + url.substringAfterLast('/'))
        shadow.webViewClient.onPageFinished(web, url)
        settle()
    }

    /** The browser menu's secret/normal mode entry. */
    private fun switchMode(main: Activity) {
        openMenu(main)
        menuView(main, R.id.rl_notrace).performClick()
        settle()
    }

    private fun openMenu(main: Activity) {
        shown(main, R.id.id_0x7f0a03b0).performClick()
        settle()
    }

    private fun menuView(main: Activity, id: Int): View =
        dialogRoots(main).mapNotNull { it.findViewById<View>(id) }.first()

    /** A long press on the page where the hit test finds [type] at [extra]. */
    private fun longPress(type: Int, extra: String) {
        val web = webView()
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra))
        shadowOf(web).onLongClickListener.onLongClick(web)
        settle()
    }

    private fun <T : DialogFragment> sheet(main: FragmentActivity, cls: Class<T>): T =
        main.supportFragmentManager.fragments.filterIsInstance(cls).last { it.isAdded }

    private fun historyRows(url: String): Int = Executors.newSingleThreadExecutor().submit<Int> {
        BrowserDB.getInstance().openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM history_bean WHERE url = ?", arrayOf<Any?>(url))
            .use { it.moveToFirst(); it.getInt(0) }
    }.get()

    private fun searchRows(word: String): Int = Executors.newSingleThreadExecutor().submit<Int> {
        BrowserDB.getInstance().openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM historysearch WHERE data = ?", arrayOf<Any?>(word))
            .use { it.moveToFirst(); it.getInt(0) }
    }.get()

    private fun bookmarkOf(url: String) =
        Executors.newSingleThreadExecutor().submit<Any?> { BrowserDB.getInstance().bookmarkDao().findByUrl(url) }.get()

    private fun downloadOf(url: String) =
        Executors.newSingleThreadExecutor().submit<Any?> { BrowserDB.getInstance().downloadDao().findByUrl(url) }.get()

    /** Taps the home page's search bar, or on a web page the bottom bar's search button. */
    private fun openSearchPage(main: Activity) {
        val bar = find(main.window.decorView, SearchBar::class.java)
        if (bar != null) bar.getChildAt(0).performClick()
        else shown(main, R.id.fl_panel_alt).performClick()
        settle()
        assertNotNull("the search page shows", find(main.window.decorView, SearchInputBar::class.java))
    }

    /** Types the text into the search page's input and presses its action button. */
    private fun submit(main: Activity, text: String) {
        val input = find(main.window.decorView, SearchInputBar::class.java)!!
        input.findViewById<EditText>(R.id.et_search_351).setText(text)
        settle()
        input.findViewById<View>(R.id.tv_action).performClick()
        settle()
    }

    /** The tab switcher's card in the middle of the screen (the current page of its pager): its view [id]. */
    private fun centredCard(main: Activity, id: Int): View {
        val pager = all(main.window.decorView).filterIsInstance<androidx.viewpager.widget.ViewPager>().first { it.isShown }
        return all(pager).first { it.id == id && it.tag == pager.currentItem }
    }

    private fun shown(main: Activity, id: Int): View =
        all(main.window.decorView).firstOrNull { it.id == id && it.isShown }
            ?: throw AssertionError("no view " + main.resources.getResourceName(id) + " shows")

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun texts(view: View): List<String> = all(view).filterIsInstance<TextView>().map { it.text.toString() }

    private fun webView(): WebView = TabManager.webHost!!.webView!!

    private fun loadedUrl(): String? = shadowOf(webView()).lastLoadedUrl

    private fun dialogRoots(main: Activity): List<View> =
        (main as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }

    private fun <T : View> find(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view) && view.isShown) return cls.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), cls)?.let { return it }
        return null
    }

    /**
     * Lets the screen's loads and coroutines finish: 4 s of the main looper's time, with short
     * real pauses for work that hops through other threads. Checks of what other threads write
     * (database, backend, downloads) wait with [settledUntil].
     */
    private fun settle() {
        repeat(10) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
    }

    /** Settles until [done] holds, for at most 100 rounds (counted, not timed, so a slow machine gets them all). */
    private fun settledUntil(done: () -> Boolean): Boolean {
        repeat(100) { if (done()) return true; settle() }
        return done()
    }
}
