package com.x.secret.browser.ui.bookmark

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.background.TabManager
import app.bookmark.BookmarkDeleteType
import app.bookmark.BookmarkType
import app.core.AuthSyncManager
import app.core4.BookmarkBean
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.google.android.material.tabs.TabLayout
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.widget.SearchBar
import com.x.secret.browser.ui.home.widget.SearchInputBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Bookmark and history jobs (26, 27) done as a user would: MainActivity's menu opens the bookmark
 * screen, whose rows, bars and the screens they start are tapped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookmarkJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /**
     * A folder made with the title bar's add button takes two bookmarks selected in edit
     * mode (a long press, then a tap) and moved there with the folder picker; the folder row then
     * opens onto them, and a bookmark edited there keeps its folder.
     */
    @Test
    fun twoBookmarksMovedIntoANewFolder() {
        val main = startMain()
        store(bookmark("Example", "https://example.org/"), bookmark("Kotlin", "https://kotlinlang.org/"))
        val screen = openBookmarks(main)

        // A new folder, named on its own screen; Save is offered once there is a name.
        screen.findViewById<View>(R.id.iv_add).performClick()
        val create = follow(screen, CreateBookmarkFolderActivity::class.java)
        val save = create.findViewById<View>(R.id.btnSave)
        assertFalse(save.isEnabled)
        create.findViewById<EditText>(R.id.edtName).setText("Reading")
        assertTrue(save.isEnabled)
        save.performClick()
        returnResult(screen, create)
        assertNotNull("the folder shows in the list", rowOf(screen, "Reading"))

        itemOf(rowOf(screen, "Example")!!).performLongClick()
        settle()
        itemOf(rowOf(screen, "Kotlin")!!).performClick()
        settle()
        screen.findViewById<View>(R.id.tv_move).performClick()
        val picker = follow(screen, SelectBookmarkFolderActivity::class.java)
        itemOf(rowOf(picker, "Reading")!!).performClick()
        returnResult(screen, picker)

        val top = inFolder("0")
        val folder = top.single { it.name == "Reading" }
        assertEquals(setOf("Example", "Kotlin"), inFolder(folder.uuid).map { it.name }.toSet())
        assertTrue(top.none { it.name == "Example" || it.name == "Kotlin" })
        assertNull("the moved rows left the top level", rowOf(screen, "Example"))
        screen.findViewById<View>(R.id.tv_edt_cancel).performClick()
        settle()
        itemOf(rowOf(screen, "Reading")!!).performClick()
        settle()
        assertNotNull("the folder opens onto its bookmarks", rowOf(screen, "Kotlin"))

        // A row's edit screen names the folder the bookmark lies in and saves a new name.
        rowMenu(screen, "Kotlin", R.string.label_edit_bookmark)
        val edit = follow(screen, BookmarkCreateActivity::class.java)
        assertEquals("Reading", edit.findViewById<TextView>(R.id.tvFolderName).text.toString())
        edit.findViewById<EditText>(R.id.edtName).setText("Kotlin docs")
        edit.findViewById<View>(R.id.btnSave).performClick()
        settle()
        assertEquals(setOf("Example", "Kotlin docs"), inFolder(folder.uuid).map { it.name }.toSet())

        // Where the launcher takes no pinned shortcuts, a row's menu offers moving and no shortcut.
        shadowOf(screen.getSystemService(android.content.pm.ShortcutManager::class.java)).setIsRequestPinShortcutSupported(false)
        itemOf(rowOf(screen, "Example")!!).findViewById<View>(R.id.play_view).performClick()
        settle()
        val menu = all(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)
            .filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(screen.getString(R.string.label_move_to) in menu)
        assertFalse(screen.getString(R.string.label_shortcut_home_screen) in menu)
    }

    /**
     * The account's bookmarks get the app's folder with both default sites (the main screen
     * adds them at its next start, once the start-up sign-in has made the account).
     */
    @Test
    fun accountGetsBothDefaultBookmarks() {
        startMain()
        startMain()
        val name = RuntimeEnvironment.getApplication().getString(R.string.app_bookmarks)
        repeat(10) { if (inFolder("0").none { it.name == name }) settle() }
        val folder = inFolder("0").single { it.name == name }
        assertEquals(setOf("Google", "Facebook"), inFolder(folder.uuid).map { it.name }.toSet())
    }

    /**
     * The list's other paths: the search bar narrows the rows to the matches; a row's menu
     * adds the bookmark to the speed dial (navi table) and to the home screen, and deletes it after
     * the confirm dialog; a row tap opens its page in a tab and closes the screen.
     */
    @Test
    fun bookmarkSearchRowMenuAndTap() {
        val main = startMain()
        store(bookmark("Manual", "https://manual.example.org/"), bookmark("Notes", "https://notes.example.org/"),
            bookmark("Docs", "https://docs.example.org/"))
        val screen = openBookmarks(main)
        val search = all(screen.window.decorView).first { it.id == R.id.et_search_351 && it.isShown } as EditText
        search.setText("Not")
        settle()
        assertNull(rowOf(screen, "Manual"))
        assertNotNull(rowOf(screen, "Notes"))
        search.setText("")
        settle()

        rowMenu(screen, "Manual", R.string.label_add_new_url)
        assertEquals(listOf("Manual"), naviNamesOf("https://manual.example.org/"))

        rowMenu(screen, "Docs", R.string.label_shortcut_home_screen)
        val shortcuts = screen.getSystemService(android.content.pm.ShortcutManager::class.java).pinnedShortcuts
        assertTrue(shortcuts.any { it.shortLabel == "Docs" && it.intent?.getStringExtra("shortcut_url") == "https://docs.example.org/" })

        rowMenu(screen, "Manual", R.string.label_delete_bookmark)
        dialogRoots(screen).mapNotNull { it.findViewById<View>(R.id.btn_confirm) }.first().performClick()
        settle()
        assertNull(rowOf(screen, "Manual"))
        val top = inFolder("0").map { it.name }
        assertTrue(top.containsAll(listOf("Docs", "Notes")) && "Manual" !in top)

        itemOf(rowOf(screen, "Notes")!!).performClick()
        settle()
        assertTrue(screen.isFinishing)
        assertEquals("https://notes.example.org/", shadowOf(TabManager.webHost!!.webView!!).lastLoadedUrl)
    }

    /**
     * Two pages visited in normal mode (switched on in the browser menu) are listed under
     * today's date on the history page; one deleted from its row menu leaves the stored history.
     */
    @Test
    fun historyListsVisitsByDayAndDeletesOne() {
        val main = startMain()
        // The app starts in secret mode, which keeps no history.
        if (TabManager.secretMode) {
            main.findViewById<View>(R.id.id_0x7f0a03b0).performClick()
            settle()
            dialogRoots(main).mapNotNull { it.findViewById<View>(R.id.rl_notrace) }.first().performClick()
            settle()
        }
        visit(main, "https://example.org/a", "Page A")
        visit(main, "https://example.org/b", "Page B")
        val screen = openBookmarks(main)
        (screen.findViewById<View>(R.id.id_0x7f0a07c6) as TabLayout).getTabAt(1)!!.select()
        settle()

        val today = java.text.DateFormat.getDateInstance().format(java.util.Date())
        val shown = all(screen.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        val day = shown.indexOf(today)
        assertTrue("a day header for today", day >= 0)
        assertEquals(listOf("Page B", "Page A"), shown.drop(day).filter { it.startsWith("Page") })

        // The page's search bar narrows the list to the matching visits.
        val search = page(screen, 1).findViewById<EditText>(R.id.et_search_351)
        search.setText("Page A")
        settle()
        assertNull(rowOf(screen, "Page B"))
        search.setText("")
        settle()

        itemOf(rowOf(screen, "Page A")!!).findViewById<View>(R.id.play_view).performClick()
        settle()
        clickInPopup(screen.getString(R.string.label_delete_url))
        val left = history().map { it.fileName }
        assertTrue("https://example.org/b" in left && "https://example.org/a" !in left)
        assertNull(rowOf(screen, "Page A"))

        itemOf(rowOf(screen, "Page B")!!).performClick()
        settle()
        assertTrue(screen.isFinishing)
        assertEquals("https://example.org/b", shadowOf(TabManager.webHost!!.webView!!).lastLoadedUrl)
        TabManager.setSecretMode(true)
    }

    /** The bookmark screen's page at [position] (0 bookmarks, 1 history). */
    private fun page(screen: Activity, position: Int): View {
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.id_0x7f0a094a)
        val list = pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The speed dial's add tile opens the web-site directory with the backend's categories
     * and sites; a site's add button stores it in the speed dial (navi table), and a second tap
     * removes it again.
     */
    @Test
    fun siteFromTheDirectoryAddedToTheSpeedDial() {
        val main = startMain()
        itemOf(rowOf(main, main.getString(R.string.sidebar_downloas_title))!!).performClick()
        val sites = follow(main, com.x.secret.browser.ui.website.WebsitesActivity::class.java)
        val shown = all(sites.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
        assertTrue(shown.containsAll(listOf("Search", "News", "Search One", "Encyclopedia")))

        for (site in listOf("Encyclopedia", "Search One", "Encyclopedia")) {
            itemOf(rowOf(sites, site)!!).findViewById<View>(R.id.iv_add).performClick()
            settle()
        }
        assertEquals(listOf("Search One"), naviNamesOf("https://search.example"))
        assertEquals(emptyList<String>(), naviNamesOf("https://wiki.example"))
    }

    /** Opens the url from the search page as a user types it, and lets the page report its title. */
    private fun visit(main: MainActivity, url: String, title: String) {
        val bar = all(main.window.decorView).firstOrNull { it is SearchBar && it.isShown } as ViewGroup?
        if (bar != null) bar.getChildAt(0).performClick()
        else all(main.window.decorView).first { it.id == R.id.fl_panel_alt && it.isShown }.performClick()
        settle()
        val input = all(main.window.decorView).first { it is SearchInputBar && it.isShown }
        input.findViewById<EditText>(R.id.et_search_351).setText(url)
        settle()
        input.findViewById<View>(R.id.tv_action).performClick()
        settle()
        val web = TabManager.webHost!!.webView!!
        shadowOf(web).webChromeClient.onReceivedTitle(web, title)
        settle()
    }

    /** Picks the entry of a bookmark row's menu (its more button). */
    private fun rowMenu(screen: Activity, row: String, entry: Int) {
        itemOf(rowOf(screen, row)!!).findViewById<View>(R.id.play_view).performClick()
        settle()
        clickInPopup(screen.getString(entry))
    }

    private fun clickInPopup(text: String) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertNotNull("a menu shows", popup)
        itemOf(all(popup.contentView).first { it is TextView && it.text.toString() == text }).performClick()
        settle()
    }

    private fun bookmark(name: String, url: String) =
        BookmarkBean(AuthSyncManager.getUinId(), BookmarkType.URL, name, url, 0, "0")

    private fun store(vararg beans: BookmarkBean) =
        onDb { beans.forEach { BrowserDB.getInstance().bookmarkDao().insert(it) } }

    private fun inFolder(parentId: String) = onDb {
        BrowserDB.getInstance().bookmarkDao().findByParent(AuthSyncManager.getUinId(), parentId, BookmarkDeleteType.EXIST, false)
    }

    private fun history() = onDb {
        BrowserDB.getInstance().historyDao().getHistory(AuthSyncManager.getUinId(), BookmarkDeleteType.EXIST, false)
    }

    /** The names of the speed dial's stored entries for the url. */
    private fun naviNamesOf(url: String): List<String> = onDb {
        BrowserDB.getInstance().openHelper.readableDatabase.query("select name from navi where url = ?", arrayOf(url)).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
    }

    private fun <T> onDb(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    /**
     * The main screen, once the app has signed in the guest account it starts with: rows are kept
     * under that account's id (stored before, under no account, they would not be listed).
     */
    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        repeat(10) { if (AuthSyncManager.getUinId() == -1L) settle() }
        settle()
        return main
    }

    /** The browser menu's bookmark entry. */
    private fun openBookmarks(main: MainActivity): BookmarkActivity {
        main.findViewById<View>(R.id.id_0x7f0a03b0).performClick()
        settle()
        dialogRoots(main).mapNotNull { it.findViewById<View>(R.id.tv_bookmark) }.first().performClick()
        return follow(main, BookmarkActivity::class.java)
    }

    private val startedWith = HashMap<Activity, Intent>()

    /** Builds the activity the screen started, with the intent it was started with. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        settle()
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("a screen is started", intent)
        assertEquals(cls.name, intent.component?.className)
        val next = Robolectric.buildActivity(cls, intent).setup().get()
        startedWith[next] = intent
        settle()
        return next
    }

    /** Hands the result the started screen finished with back to the screen that started it. */
    private fun returnResult(to: Activity, started: Activity) {
        settle()
        assertTrue("the screen finished", started.isFinishing)
        shadowOf(to).receiveResult(startedWith[started]!!, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        settle()
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    private fun itemOf(view: View): View {
        var v = view
        while (v.parent !is androidx.recyclerview.widget.RecyclerView) v = v.parent as View
        return v
    }

    private fun rowOf(activity: Activity, text: String): View? =
        all(activity.window.decorView).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun dialogRoots(activity: Activity): List<View> =
        (activity as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }

    /** Lets the screen's loads and coroutines (some on other threads) finish. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
