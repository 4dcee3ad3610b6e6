package com.x.secret.browser.ui.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.background.TabManager
import app.core.SearchEngines
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.widget.SearchBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import com.x.secret.browser.BackendRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Browser jobs on the main screen, done as a user would: MainActivity is started as the launcher
 * chain starts it, and the views the user taps are clicked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrowserJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /**
     * A URL typed into the search page opens that URL in the web tab, and a search term
     * opens the current engine's (by default Google's) search for it.
     */
    @Test
    fun searchPageOpensTypedUrlOrSearchesTypedTerm() {
        val main = startMain()
        openSearchPage(main)
        submit(main, "https://example.org/page")
        assertEquals("https://example.org/page", loadedUrl())
        openSearchPage(main)
        submit(main, "robolectric test")
        assertEquals("https://www.google.com/search?q=robolectric+test", loadedUrl())
    }

    /** The engine picked in the home bar's engine list is the one the next search uses. */
    @Test
    fun chosenSearchEngineIsUsedForTheNextSearch() {
        val main = startMain()
        val bar = find(main.window.decorView, SearchBar::class.java)!!
        bar.findViewById<View>(R.id.ll_search_engine).performClick()
        settle()
        val bing = main.getString(SearchEngines.engines["BING"]!!.descRes)
        clickText(dialogRoots(main), bing)
        settle()
        openSearchPage(main)
        submit(main, "kotlin")
        assertEquals("https://www.bing.com/search?q=kotlin", loadedUrl())
    }

    /**
     * The tab switcher (bottom bar tab button) adds a tab, which the bottom bar counts, and
     * closes one from its card, which TabManager's count follows.
     */
    @Test
    fun tabSwitcherAddsAndClosesTabs() {
        val main = startMain()
        val bar = main.findViewById<View>(R.id.bottom_bar_view)
        val count = bar.findViewById<TextView>(R.id.tv_tab_count)
        val before = TabManager.getTabCount()
        assertEquals(before.toString(), count.text.toString())
        bar.findViewById<View>(R.id.ll_menu).performClick()
        settle()
        main.findViewById<View>(R.id.iv_add).performClick()
        settle()
        assertEquals(before + 1, TabManager.getTabCount())
        assertEquals((before + 1).toString(), count.text.toString())

        bar.findViewById<View>(R.id.ll_menu).performClick()
        settle()
        val close = all(main.window.decorView).firstOrNull { it.id == R.id.deleteButton && it.isShown }
        assertNotNull("a tab card with its close button shows", close)
        close!!.performClick()
        settle()
        assertEquals(before, TabManager.getTabCount())
    }

    /**
     * On an open page, the browser menu's bookmark entry stores the page through the app's
     * bookmark DAO.
     */
    @Test
    fun browserMenuBookmarksTheOpenPage() {
        val main = startMain()
        openSearchPage(main)
        submit(main, "https://example.org/saved")
        assertNull(bookmarkOf("https://example.org/saved"))
        main.findViewById<View>(R.id.id_0x7f0a03b0).performClick()
        settle()
        dialogRoots(main).mapNotNull { it.findViewById<View>(R.id.rl_collect) }.first().performClick()
        settle()
        assertNotNull("the page is stored as a bookmark", bookmarkOf("https://example.org/saved"))
    }

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return main
    }

    /** The app's DAO is read off the main thread, as Room requires. */
    private fun bookmarkOf(url: String) =
        Executors.newSingleThreadExecutor().submit<Any?> { BrowserDB.getInstance().bookmarkDao().findByUrl(url) }.get()

    /** Taps the home page's search bar, or on a web page the bottom bar's search button. */
    private fun openSearchPage(main: Activity) {
        val bar = find(main.window.decorView, SearchBar::class.java)
        if (bar != null) bar.getChildAt(0).performClick()
        else all(main.window.decorView).first { it.id == R.id.fl_panel_alt && it.isShown }.performClick()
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

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun loadedUrl(): String? = shadowOf(TabManager.webHost!!.webView!!).lastLoadedUrl

    private fun dialogRoots(main: Activity): List<View> =
        (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<androidx.fragment.app.DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }

    private fun clickText(roots: List<View>, text: String) {
        for (root in roots) {
            val hit = findText(root, text) ?: continue
            var v: View? = hit
            while (v != null && !v.isClickable) v = v.parent as? View
            (v ?: hit).performClick()
            return
        }
        throw AssertionError("no \"$text\" shown in ${roots.size} dialog(s)")
    }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun <T : View> find(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view) && view.isShown) return cls.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), cls)?.let { return it }
        return null
    }

    /** Lets the screen's loads and coroutines (some on other threads) finish. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
