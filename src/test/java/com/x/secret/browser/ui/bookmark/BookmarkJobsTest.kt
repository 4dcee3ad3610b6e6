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
import app.bookmark.BookmarkType
import app.core.AuthSyncManager
import app.core4.BookmarkBean
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.home.MainActivity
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
     * Job 26: a folder made with the title bar's add button takes two bookmarks selected in edit
     * mode and moved there with the folder picker; the folder row then opens onto them.
     */
    @Test
    fun twoBookmarksMovedIntoANewFolder() {
        store(bookmark("Example", "https://example.org/"), bookmark("Kotlin", "https://kotlinlang.org/"))
        val main = startMain()
        val screen = openBookmarks(main)
        dump(screen)
        assertNotNull(rowOf(screen, "Example"))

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

        // Edit mode by a long press, a second row selected, then moved with the folder picker.
        itemOf(rowOf(screen, "Example")!!).performLongClick()
        settle()
        itemOf(rowOf(screen, "Kotlin")!!).performClick()
        settle()
        screen.findViewById<View>(R.id.tv_move).performClick()
        val picker = follow(screen, SelectBookmarkFolderActivity::class.java)
        dump(picker)
        itemOf(rowOf(picker, "Reading")!!).performClick()
        returnResult(screen, picker)
        dump(screen)

        val folder = onDb { BrowserDB.getInstance().bookmarkDao().findByParent(AuthSyncManager.getUinId(), "0", app.bookmark.BookmarkDeleteType.EXIST, false) }
        assertEquals(listOf("Reading"), folder.map { it.name })
        val inFolder = onDb { BrowserDB.getInstance().bookmarkDao().findByParent(AuthSyncManager.getUinId(), folder[0].uuid, app.bookmark.BookmarkDeleteType.EXIST, false) }
        assertEquals(setOf("Example", "Kotlin"), inFolder.map { it.name }.toSet())
        assertNull("the moved rows left the top level", rowOf(screen, "Example"))
        screen.findViewById<View>(R.id.tv_edt_cancel).performClick()
        settle()
        itemOf(rowOf(screen, "Reading")!!).performClick()
        settle()
        assertNotNull("the folder opens onto its bookmarks", rowOf(screen, "Kotlin"))
    }

    private fun dump(a: Activity) {
        for (v in all(a.window.decorView)) System.err.println("DUMP " + v.javaClass.simpleName + " id=" + (try { a.resources.getResourceEntryName(v.id) } catch (e: Exception) { "-" }) + " shown=" + v.isShown + " w=" + v.width + "x" + v.height + " " + ((v as? TextView)?.text ?: ""))
        val frag = (a as? BookmarkActivity)?.bookmarkFragment ?: return
        System.err.println("DUMP items=" + frag.adapter.items.size + " parent=" + frag.parentId + " uin=" + AuthSyncManager.getUinId())
        System.err.println("DUMP db=" + onDb { BrowserDB.getInstance().bookmarkDao().findByParent(AuthSyncManager.getUinId(), "0", app.bookmark.BookmarkDeleteType.EXIST, false).map { it.name } })
    }

    private fun bookmark(name: String, url: String) =
        BookmarkBean(AuthSyncManager.getUinId(), BookmarkType.URL, name, url, 0, "0")

    private fun store(vararg beans: BookmarkBean) =
        onDb { beans.forEach { BrowserDB.getInstance().bookmarkDao().insert(it) } }

    private fun <T> onDb(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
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
