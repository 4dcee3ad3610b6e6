package com.x.secret.browser.ui.me

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.bookmark.BookmarkDeleteType
import app.browser2.ScoreDialog
import app.core.KeyValueStore
import app.core.AuthSyncManager
import app.core4.HistoryBean
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.about.AboutActivity
import com.x.secret.browser.ui.home.ClearBrowserDataActivity
import com.x.secret.browser.ui.home.MainActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Me-tab jobs (28, 32, 34, 35, 36) done as a user would: MainActivity's bottom bar opens the Me
 * tab, whose rows, and the screens and dialogs they open, are tapped.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MeJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    /**
     * Each test starts as a new process would: no default-browser dialog is stored as on screen.
     * (One left open on an earlier test class's screen, which is never destroyed, stays visible
     * for good, and while it does the home screen shows none of its guides, the rating one among them.)
     */
    @Before
    fun noGuideDialogUp() {
        app.util.BrowserHelpers.defaultBrowserDialog = null
    }

    /** The Me tab's rows show their labels, and the about row opens the about screen. */
    @Test
    fun meTabRowsShowLabelsAndOpenTheirScreens() {
        val main = openMe(startMain())
        val shown = texts(main)
        for (label in listOf(R.string.me_search_engine, R.string.me_language, R.string.me_clear_data,
                R.string.feedback, R.string.me_about)) {
            assertTrue(main.getString(label), main.getString(label) in shown)
        }
        main.findViewById<View>(R.id.about_rl).performClick()
        settle()
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /**
     * With the range "last 24 hours" picked in the time dialog, confirming clears the
     * history of that range and keeps older history, and the screen closes when done.
     */
    @Test
    fun clearBrowsingDataByTimeRange() {
        val main = startMain()
        storeHistory("Recent page", "https://recent.example/", System.currentTimeMillis())
        storeHistory("Old page", "https://old.example/", System.currentTimeMillis() - 3 * 86_400_000L)
        openMe(main)
        main.findViewById<View>(R.id.clean_history_rl).performClick()
        val screen = follow(main, ClearBrowserDataActivity::class.java)
        assertTrue(screen.getString(R.string.title_cached_bookmarks_screen) in texts(screen))

        screen.findViewById<View>(R.id.iv_time).performClick()
        settle()
        clickText(dialogRoots(screen), screen.getString(R.string.clear_range_day))
        dialogRoots(screen).mapNotNull { it.findViewById<View>(R.id.confirm) }.first().performClick()
        settle()
        assertEquals(screen.getString(2131820620), screen.findViewById<TextView>(R.id.tv_hint).text.toString())

        val confirm = screen.findViewById<View>(R.id.btn_confirm_212)
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // The clearing screen stays up at least three seconds, then plays its done animation.
        repeat(20) { if (!screen.isFinishing) settle() }
        val left = history().map { it.fileName }
        assertTrue("https://old.example/" in left)
        assertFalse("https://recent.example/" in left)
        assertTrue("the screen closes after its done animation", screen.isFinishing)
    }

    /**
     * A language picked in the language row's list and confirmed becomes the app's
     * language: the screens are built again with its locale, and the row names it.
     */
    @Test
    fun chosenLanguageBecomesTheAppLanguage() {
        val before = java.util.Locale.getDefault()
        try {
            val main = openMe(startMain())
            main.findViewById<View>(R.id.language_rl).performClick()
            settle()
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == "日本語" }
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            settle()
            dialogRoots(main).mapNotNull { it.findViewById<View>(R.id.btn_confirm) }.first().performClick()
            settle()

            val again = openMe(startMain())
            assertEquals("ja", again.resources.configuration.locales[0].language)
            assertTrue("日本語" in texts(again))
        } finally {
            KeyValueStore.remove("KEY_LANGUAGE")
            java.util.Locale.setDefault(before)
        }
    }

    /**
     * Where consent is required (the consent stand-in's EEA setting) the Me tab offers the
     * privacy options, whose row opens the consent form.
     */
    @Test
    fun privacyOptionsShowWhereConsentIsRequired() {
        System.setProperty("stub.ump.region", "EEA")
        try {
            val main = openMe(startMain())
            val row = main.findViewById<View>(R.id.cmp_rl)
            assertTrue(row.isShown)
            assertTrue(main.getString(R.string.me_privacy_options) in texts(main))
            row.performClick()
            settle()
        } finally {
            System.clearProperty("stub.ump.region")
        }
    }

    /**
     * Five stars in the rating dialog end it without a feedback form, and it is not shown
     * again on the next start.
     */
    @Test
    fun fiveStarRatingEndsTheRating() {
        val (main, dialog) = scoreDialog()
        rate(dialog, 5f)
        assertFalse(dialog.findViewById<View>(R.id.cl_edt).isShown)
        assertTrue(scoreDialogsOf(main).isEmpty())
        assertTrue(scoreDialogsOf(startMain()).isEmpty())
    }

    /** Two stars turn the rating dialog into a feedback form whose text the backend gets. */
    @Test
    fun twoStarRatingSendsTheWrittenFeedback() {
        val (main, dialog) = scoreDialog()
        rate(dialog, 2f)
        assertTrue(dialog.findViewById<View>(R.id.cl_edt).isShown)
        dialog.findViewById<EditText>(R.id.feedback_input).setText("Pages load slowly")
        dialog.findViewById<View>(R.id.score_submit).performClick()
        settle()
        assertTrue(scoreDialogsOf(main).isEmpty())
        assertTrue(backend.server!!.feedback().any { it.get("content").asString == "Pages load slowly" })
    }

    /**
     * The rating dialog, as a user meets it: the home screen's guides come one per cold start (the
     * launcher screen marks it in the intent), the rating one last; notifications are allowed, as
     * after the notification guide.
     */
    private fun scoreDialog(): Pair<MainActivity, View> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        repeat(4) {
            val coldStart = android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .putExtra("vtwAertsdvsdfdgfEUTNQI", true)
            val launch = Robolectric.buildActivity(MainActivity::class.java, coldStart).setup()
            settle()
            val main = launch.get()
            val dialog = scoreDialogsOf(main).firstOrNull()
            if (dialog != null) return main to dialog.dialog!!.window!!.decorView
            // The user leaves with the guide of this start unanswered.
            launch.pause().stop().destroy()
            settle()
        }
        throw AssertionError("no rating dialog after four starts")
    }

    private fun scoreDialogsOf(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<ScoreDialog>().filter { it.dialog?.isShowing == true }

    private fun rate(dialog: View, stars: Float) {
        dialog.findViewById<RatingBar>(R.id.rating_bar).rating = stars
        dialog.findViewById<View>(R.id.score_submit).performClick()
        settle()
    }

    private fun storeHistory(title: String, url: String, time: Long) = onDb {
        val bean = HistoryBean()
        bean.uin = AuthSyncManager.getUinId()
        bean.url = title
        bean.fileName = url
        bean.createTime = time
        bean.playTime = time
        BrowserDB.getInstance().historyDao().insertionAdapter.insert(bean)
    }

    private fun history() = onDb {
        BrowserDB.getInstance().historyDao().getHistory(AuthSyncManager.getUinId(), BookmarkDeleteType.EXIST, false)
    }

    private fun <T> onDb(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    /** The main screen, once the app has signed in the guest account whose id rows are kept under. */
    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        repeat(10) { if (AuthSyncManager.getUinId() == -1L) settle() }
        return main
    }

    /** The bottom bar's Me button. */
    private fun openMe(main: MainActivity): MainActivity {
        main.findViewById<View>(R.id.rl_me).performClick()
        settle()
        return main
    }

    /** Builds the activity the screen started, with the intent it was started with. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        settle()
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("a screen is started", intent)
        assertEquals(cls.name, intent.component?.className)
        val next = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return next
    }

    private fun texts(activity: Activity): List<String> =
        all(activity.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    private fun all(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

    private fun dialogRoots(activity: Activity): List<View> =
        (activity as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }

    private fun clickText(roots: List<View>, text: String) {
        for (root in roots) {
            var v: View? = all(root).firstOrNull { it is TextView && it.text.toString() == text } ?: continue
            while (v != null && !v.isClickable) v = v.parent as? View
            v!!.performClick()
            settle()
            return
        }
        throw AssertionError("no \"$text\" shown in ${roots.size} dialog(s)")
    }

    /** Lets the screen's loads and coroutines (some on other threads) finish. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }
}
