package com.x.secret.browser.ui.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import app.bookmark.BookmarkType
import app.core.AuthSyncManager
import app.sync.BrowserSyncManager
import app.core4.BookmarkBean
import app.bookmark.BookmarkDeleteType
import app.core4.HistoryBean
import backend.BackendServer
import com.google.gson.JsonParser
import com.x.secret.browser.BackendRule
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.feedback.FeedbackActivity
import com.x.secret.browser.ui.home.MeActivity
import com.x.secret.browser.ui.login.LoginActivity
import com.x.secret.browser.ui.login.SyncActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Account and support jobs (jobs.md section E: 53 sign-in, 54 sync, 57 feedback), done as a user
 * would from the Me tab (MeActivity, as the browser menu opens it), with the Google sign-in
 * stand-in and the backend stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun noAccountSetting() {
        System.clearProperty("stub.google.account")
    }

    /**
     * Job 53: with a Google account on the device, the Me tab's account row leads to sign-in, the
     * backend makes the account, the screen says so and closes, and the Me tab's row then opens
     * the sync screen.
     */
    @Test
    fun googleSignInMakesTheAccount() {
        System.setProperty("stub.google.account", "ann@mail.example|Ann Lee")
        val login = signIn()
        assertEquals(app.getString(R.string.string_0x7f1104a8), ShadowToast.getTextOfLatestToast())
        assertTrue("the sign-in screen closes", login.isFinishing)
        val account = server().accounts().single { it.name == "Ann Lee" }
        assertEquals(3, account.loginType)
        assertEquals(account.id, AuthSyncManager.getUserId())

        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.ll_account).performClick()
        assertEquals(SyncActivity::class.java.name, shadowOf(me).nextStartedActivity.component!!.className)
    }

    /** Job 53 without an account on the device: the sign-in ends cancelled, no account is made, the screen stays. */
    @Test
    fun signInWithoutAnAccountLeavesNoAccount() {
        val before = server().accounts().size
        val login = signIn()
        assertFalse(login.isFinishing)
        assertEquals(before, server().accounts().size)
        assertEquals(0, AuthSyncManager.getLoginType())
        assertTrue("no loading dialog stays", login.loadingDialog == null)
    }

    /**
     * Job 54: a signed-in user's sync (sync screen, "sync") sends the local bookmark and history to
     * the account and brings down what another device stored there.
     */
    @Test
    fun syncSendsAndFetchesBookmarksAndHistory() {
        System.setProperty("stub.google.account", "bo@mail.example|Bo")
        signIn()
        assertTrue("the sync the sign-in starts ends", runUntil(40) { BrowserSyncManager.syncJob == null })
        val uin = AuthSyncManager.getUserId()
        val account = server().accounts().single { it.id == uin }
        val later = System.currentTimeMillis() + 60_000
        account.bookmarks["remote-1"] = JsonParser.parseString(
            """{"uuid":"remote-1","name":"From tablet","url":"https://tablet.example/","parent_id":"0","type":1,"delete_flag":0,"create_time":$later,"update_time":$later}""").asJsonObject
        account.history["remote-h"] = JsonParser.parseString(
            """{"uuid":"remote-h","name":"Tablet page","url":"https://tablet.example/read","icon_url":"","delete_flag":0,"create_time":$later}""").asJsonObject
        onDb {
            BrowserDB.getInstance().bookmarkDao().insert(BookmarkBean(uin, BookmarkType.URL, "Phone page", "https://phone.example/"))
            BrowserDB.getInstance().historyDao().insertionAdapter.insert(HistoryBean().apply { url = "Phone read"; fileName = "https://phone.example/read" })
        }

        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.ll_account).performClick()
        val sync = start(shadowOf(me).nextStartedActivity) as SyncActivity
        sync.findViewById<View>(R.id.ll_sync).performClick()
        val local = { onDb { BrowserDB.getInstance().historyDao().getHistory(uin, BookmarkDeleteType.EXIST, false) } }
        assertTrue("both sides have both bookmarks and both pages", runUntil(60) {
            account.bookmarks.values.any { it.get("url").asString == "https://phone.example/" } &&
                account.history.values.any { it.get("url").asString == "https://phone.example/read" } &&
                local().any { it.fileName == "https://tablet.example/read" }
        })
        assertEquals("From tablet", onDb { BrowserDB.getInstance().bookmarkDao().findByUrl("https://tablet.example/") }?.name)
        runUntil(20) { BrowserSyncManager.syncJob == null }
        assertEquals(app.getString(R.string.sync_completed_with), ShadowToast.getTextOfLatestToast())
        assertTrue("the sync button works again", sync.findViewById<View>(R.id.ll_sync).isEnabled)
    }

    /**
     * Job 57: feedback with two screenshots from the picker: the zip goes up through the upload
     * token, the PUT and the save, then the feedback is stored with the picture's address.
     */
    @Test
    fun feedbackWithTwoScreenshotsIsUploaded() {
        val feedback = openFeedback()
        pick(feedback, R.id.id_0x7f0a0294, "shot1.png")
        pick(feedback, R.id.id_0x7f0a0295, "shot2.png")
        assertEquals("2/3", feedback.findViewById<TextView>(R.id.tv_count_85f).text.toString())
        feedback.findViewById<EditText>(R.id.et_content).setText("The page froze")
        feedback.findViewById<EditText>(R.id.et_email).setText("me@mail.example")
        feedback.findViewById<View>(R.id.tv_submit).performClick()

        assertTrue("the feedback arrives", runUntil(40) { server().feedback().isNotEmpty() })
        val kept = server().feedback().single()
        assertEquals("The page froze", kept.get("content").asString)
        assertEquals("me@mail.example", kept.get("email").asString)
        assertEquals(1, server().uploads().size)
        assertEquals(1, server().savedFiles().size)
        assertTrue(kept.getAsJsonArray("picture_urls").size() == 1)
        runUntil(10) { feedback.isFinishing }
        assertTrue(feedback.isFinishing)
    }

    /** Job 57 with an empty text: the submit button stays off and nothing is sent. */
    @Test
    fun feedbackWithoutTextSendsNothing() {
        val feedback = openFeedback()
        val submit = feedback.findViewById<View>(R.id.tv_submit)
        feedback.findViewById<EditText>(R.id.et_email).setText("me@mail.example")
        assertFalse(submit.isEnabled)
        tap(submit)
        assertTrue(server().feedback().isEmpty())
        assertFalse(feedback.isFinishing)
    }

    // ---- helpers ----

    /** The Me tab's account row, then the sign-in screen's Google button, answered by the sign-in stand-in. */
    private fun signIn(): LoginActivity {
        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.ll_account).performClick()
        val login = start(shadowOf(me).nextStartedActivity) as LoginActivity
        login.findViewById<View>(R.id.rl_login_google).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        assertNotNull("the Google sign-in is asked for", request)
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, request.intent)
        settle()
        return login
    }

    private fun openFeedback(): FeedbackActivity {
        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.feedback_rl).performClick()
        return start(shadowOf(me).nextStartedActivity) as FeedbackActivity
    }

    /** Taps an empty screenshot slot and answers the picker with a PNG file. */
    private fun pick(activity: Activity, slot: Int, name: String) {
        activity.findViewById<View>(slot).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("the picker opens", request)
        val file = File(app.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(app, app.packageName + ".fileprovider", file)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        settle()
    }

    /** A finger tap (down, up) on the view: a disabled view takes it without a click. */
    private fun tap(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        settle()
    }

    private fun server(): BackendServer =
        BackendRule::class.java.getDeclaredField("server").apply { isAccessible = true }.get(backend) as BackendServer

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    /** The app's DAOs are used off the main thread, as Room requires. */
    private fun <T> onDb(block: () -> T): T = Executors.newSingleThreadExecutor().submit<T> { block() }.get()

    private fun runUntil(rounds: Int, done: () -> Boolean): Boolean {
        repeat(rounds) {
            if (done()) return true
            settle()
        }
        return done()
    }

    /** Lets the screen's loads and coroutines (some on other threads) finish. */
    private fun settle() {
        repeat(10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    @Suppress("unused")
    private fun tree(view: View): String =
        view.javaClass.simpleName + "(" + (if (view is TextView) "'" + view.text + "'" else "") +
            (if (view is ViewGroup) (0 until view.childCount).joinToString(",") { tree(view.getChildAt(it)) } else "") + ")"
}
