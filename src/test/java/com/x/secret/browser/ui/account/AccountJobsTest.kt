package com.x.secret.browser.ui.account

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.graphics.Bitmap
import android.content.pm.Signature
import android.content.pm.SigningInfo
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsReporter
import app.browser.news.FeedbackDialogFragment
import app.dialog.ConfirmDialog
import com.facebook.FacebookActivity
import com.x.secret.browser.ui.navigation.NavigationActivity
import com.x.secret.browser.ui.navigation.NavigationItemView
import com.x.secret.browser.ui.navigation.NavigationRecommendFragment
import com.x.secret.browser.ui.news.NewsDetailActivity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import app.bookmark.BookmarkType
import app.core.AuthSyncManager
import app.core.FlowBus
import app.sync.BrowserSyncManager
import app.core4.BookmarkBean
import app.bookmark.BookmarkDeleteType
import app.core4.HistoryBean
import app.core4.ReportEntry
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
 * Account and support jobs (sign-in, sync, feedback,
 * analytics, navigation), done as a user would from the Me tab (MeActivity, as the browser menu
 * opens it), with the Google sign-in stand-in and the backend stand-in answering.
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

    /**
     * Each test runs as a new process would: the app's event bus starts without collectors. (The
     * screens of earlier tests are never destroyed, and a collector whose delivery was queued when
     * its test ended never takes another event, which would hold every later post on its key, as
     * the sync's navigation step posts.)
     */
    @Before
    fun newEventBus() = FlowBus.flows.clear()

    @After
    fun noAccountSetting() {
        System.clearProperty("stub.google.account")
    }

    /**
     * With a Google account on the device, the Me tab's account row leads to sign-in, the
     * backend makes the account, the screen says so and closes, and the Me tab's row then opens
     * the sync screen.
     */
    @Test
    fun googleSignInMakesTheAccount() {
        System.setProperty("stub.google.account", "ann@mail.example|Ann Lee")
        val login = signIn()
        assertEquals(app.getString(R.string.string_0x7f1104a8), ShadowToast.getTextOfLatestToast())
        assertTrue("the sign-in screen closes", login.isFinishing)
        val account = backend.server!!.accounts().single { it.name == "Ann Lee" }
        assertEquals(3, account.loginType)
        assertEquals(account.id, AuthSyncManager.getUserId())

        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.ll_account).performClick()
        assertEquals(SyncActivity::class.java.name, shadowOf(me).nextStartedActivity.component!!.className)
    }

    /**
     * Without an account on the device: the sign-in ends cancelled, no account is made, the
     * guest the first launch signed in (the start-up login) stays the user, the screen stays.
     */
    @Test
    fun signInWithoutAnAccountLeavesNoAccount() {
        start(Intent(app, MeActivity::class.java))
        assertTrue("the start-up login ends", runUntil(20) { AuthSyncManager.getUserId() != -1L })
        val guest = AuthSyncManager.getUserId()
        val before = backend.server!!.accounts().size
        val login = signIn()
        assertFalse(login.isFinishing)
        assertEquals(before, backend.server!!.accounts().size)
        assertEquals(guest, AuthSyncManager.getUserId())
        assertEquals(0, AuthSyncManager.getLoginType())
        assertTrue("no loading dialog stays", login.loadingDialog == null)
    }

    /**
     * A signed-in user's sync (sync screen, "sync") sends the local bookmark and history to
     * the account and brings down what another device stored there; the sync screen's sign-out then
     * ends the session at the backend and clears the account's data on the device.
     */
    @Test
    fun syncSendsAndFetchesBookmarksAndHistory() {
        System.setProperty("stub.google.account", "bo@mail.example|Bo")
        signIn()
        assertTrue("the sync the sign-in starts ends", runUntil(40) { BrowserSyncManager.syncJob == null })
        val uin = AuthSyncManager.getUserId()
        val account = backend.server!!.accounts().single { it.id == uin }
        val later = System.currentTimeMillis() + 60_000
        // 500 entries fill the backend's first page of each list, so the tablet's come on the second.
        repeat(500) { i ->
            account.bookmarks["fill-$i"] = JsonParser.parseString(
                """{"uuid":"fill-$i","name":"Fill $i","url":"https://fill.example/$i","parent_id":"0","type":1,"delete_flag":0,"create_time":$later,"update_time":$later}""").asJsonObject
            account.history["fill-h$i"] = JsonParser.parseString(
                """{"uuid":"fill-h$i","name":"Fill $i","url":"https://fill.example/read$i","icon_url":"","delete_flag":0,"create_time":$later}""").asJsonObject
        }
        account.bookmarks["remote-1"] = JsonParser.parseString(
            """{"uuid":"remote-1","name":"From tablet","url":"https://tablet.example/","parent_id":"0","type":1,"delete_flag":0,"create_time":$later,"update_time":$later}""").asJsonObject
        account.history["remote-h"] = JsonParser.parseString(
            """{"uuid":"remote-h","name":"Tablet page","url":"https://tablet.example/read","icon_url":"","delete_flag":0,"create_time":$later}""").asJsonObject
        onDb {
            BrowserDB.getInstance().bookmarkDao().insert(BookmarkBean(uin, BookmarkType.URL, "Phone page", "https://phone.example/"))
            BrowserDB.getInstance().historyDao().insertionAdapter.insert(HistoryBean().apply { url = "Phone read"; fileName = "https://phone.example/read" })
            // More than one upload page (50) of each.
            repeat(60) { i ->
                BrowserDB.getInstance().bookmarkDao().insert(BookmarkBean(uin, BookmarkType.URL, "Phone $i", "https://phone.example/$i"))
                BrowserDB.getInstance().historyDao().insertionAdapter.insert(HistoryBean().apply { url = "Phone read $i"; fileName = "https://phone.example/read$i" })
            }
            BrowserDB.getInstance().searchHistoryDao().insertionAdapter.insert(ReportEntry(null, uin, "phone words", System.currentTimeMillis(), 0))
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
        val sentUrls = { entries: Collection<com.google.gson.JsonObject> -> entries.map { it.get("url").asString }.toSet() }
        assertTrue("every local bookmark and page reaches the account", runUntil(60) {
            sentUrls(account.bookmarks.values).containsAll((0 until 60).map { "https://phone.example/$it" }) &&
                sentUrls(account.history.values).containsAll((0 until 60).map { "https://phone.example/read$it" })
        })
        assertEquals("From tablet", onDb { BrowserDB.getInstance().bookmarkDao().findByUrl("https://tablet.example/") }?.name)
        runUntil(20) { BrowserSyncManager.syncJob == null }
        assertEquals(app.getString(R.string.sync_completed_with), ShadowToast.getTextOfLatestToast())
        assertTrue("the sent search is marked uploaded", account.searchHistory.containsKey("phone words") && onDb {
            BrowserDB.getInstance().openHelper.readableDatabase
                .query("SELECT uploaded FROM historysearch WHERE data = ?", arrayOf<Any?>("phone words"))
                .use { it.moveToFirst(); it.getInt(0) == 1 }
        })
        assertTrue("the sync button works again", sync.findViewById<View>(R.id.ll_sync).isEnabled)

        val session = account.token
        sync.findViewById<View>(R.id.ll_unregister).performClick()
        settle()
        sync.supportFragmentManager.fragments.filterIsInstance<ConfirmDialog>().single().binding.btnConfirm.performClick()
        assertTrue("the sign-out ends and the screen closes", runUntil(20) { sync.isFinishing })
        assertFalse("its loading dialog is gone", sync.dialog!!.isShowing)
        assertNotEquals("the backend dropped the session", session, account.token)
        assertTrue("the account keeps its data there", account.bookmarks.containsKey("remote-1"))
        assertNull("the account's bookmarks leave the device", onDb { BrowserDB.getInstance().bookmarkDao().findByUrl("https://tablet.example/") })
        assertTrue(onDb { BrowserDB.getInstance().historyDao().getHistory(uin, BookmarkDeleteType.EXIST, false) }.isEmpty())
        assertNotEquals(uin, AuthSyncManager.getUserId())
    }

    /**
     * Feedback with two screenshots from the picker: the zip goes up through the upload
     * token, the PUT and the save, then the feedback is stored with the picture's address.
     */
    @Test
    fun feedbackWithTwoScreenshotsIsUploaded() {
        val uploads = backend.server!!.uploads().size
        val saved = backend.server!!.savedFiles().size
        val feedback = openFeedback()
        pick(feedback, R.id.id_0x7f0a0294, "shot1.png")
        pick(feedback, R.id.id_0x7f0a0295, "shot2.png")
        assertEquals("2/3", feedback.findViewById<TextView>(R.id.tv_count_85f).text.toString())
        feedback.findViewById<EditText>(R.id.et_content).setText("The page froze")
        feedback.findViewById<EditText>(R.id.et_email).setText("me@mail.example")
        feedback.findViewById<View>(R.id.tv_submit).performClick()

        assertTrue("the feedback arrives", runUntil(40) { backend.server!!.feedback().any { it.get("content").asString == "The page froze" } })
        val kept = backend.server!!.feedback().single { it.get("content").asString == "The page froze" }
        assertEquals("me@mail.example", kept.get("email").asString)
        assertEquals("the two screenshots go up as one zip", uploads + 1, backend.server!!.uploads().size)
        assertEquals(saved + 1, backend.server!!.savedFiles().size)
        assertEquals(1, kept.getAsJsonArray("picture_urls").size())
        runUntil(10) { feedback.isFinishing }
        assertTrue(feedback.isFinishing)
    }

    /** Feedback with an empty text: the submit button stays off and nothing is sent. */
    @Test
    fun feedbackWithoutTextSendsNothing() {
        val sent = backend.server!!.feedback().size
        val feedback = openFeedback()
        val submit = feedback.findViewById<View>(R.id.tv_submit)
        feedback.findViewById<EditText>(R.id.et_email).setText("me@mail.example")
        assertFalse(submit.isEnabled)
        tap(submit)
        assertEquals(sent, backend.server!!.feedback().size)
        assertFalse(feedback.isFinishing)
    }

    /** The Me tab's about row opens the about page, which shows the app's version. */
    @Test
    fun aboutPageShowsTheVersion() {
        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.about_rl).performClick()
        val about = start(shadowOf(me).nextStartedActivity)
        assertTrue(texts(about.window.decorView).contains("v1.7.0"))
    }

    /**
     * Article feedback: the news article's "more" menu offers feedback; the comment typed
     * into its dialog reaches the backend's feedback.
     */
    @Test
    fun articleFeedbackIsSent() {
        val intent = Intent(app, NewsDetailActivity::class.java).putExtra("news_id", 1001L)
        val article = start(intent) as NewsDetailActivity
        article.findViewById<View>(R.id.iv_title_more).performClick()
        settle()
        val menu = article.popupWindow!!.contentView.findViewById<RecyclerView>(R.id.rvItemPicker)
        menu.measure(0, 0)
        menu.layout(0, 0, 1000, 1000)
        clickText(menu, app.getString(R.string.feedback))
        val dialog = article.supportFragmentManager.fragments.filterIsInstance<FeedbackDialogFragment>().single().dialog!!
        dialog.findViewById<View>(R.id.cl_item1).performClick()
        settle()
        dialog.findViewById<EditText>(R.id.edt_content).setText("Headline does not match the story")
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue("the comment arrives", runUntil(20) { backend.server!!.feedback().any { it.get("content").asString == "Headline does not match the story" } })
    }

    /**
     * The first launch (the first screen opening, which the activity tracker follows) sets
     * analytics up and registers the install; the upload sends the waiting events to the backend's
     * event report, which keeps them, and the events the backend took leave the pending table.
     */
    @Test
    fun analyticsEventsReachTheBackend() {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.signingInfo = SigningInfo()
        shadowOf(info.signingInfo).setSignatures(arrayOf(Signature(ByteArray(16) { it.toByte() })))
        // A new process starts unregistered (these flags are the reporter's memory of earlier tests).
        AnalyticsReporter.registered = false
        AnalyticsReporter.isRegistering = false
        val registers = { backend.server!!.events().count { it.get("dpmr")?.asString == "register" } }
        val before = registers()
        start(Intent(app, MeActivity::class.java))
        assertTrue("the register event arrives", runUntil(40) { registers() > before })
        assertTrue("sent events are no longer pending", runUntil(10) { onDb { BrowserDB.getInstance().pendingEventDao().queryAll() }.isEmpty() })
    }

    /** The recommended-sites page opens in the navigation screen with its five site groups. */
    @Test
    fun recommendPageOpens() {
        val navigation = start(Intent(app, NavigationActivity::class.java)) as NavigationActivity
        val page = NavigationRecommendFragment()
        navigation.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        settle()
        val groups = listOf(R.id.nav_item1, R.id.nav_item2, R.id.nav_item3, R.id.nav_item4, R.id.nav_item5)
        assertTrue(groups.all { page.requireView().findViewById<View>(it) is NavigationItemView })
    }

    /**
     * Sign-in with Facebook: with the SDK started from the manifest (its init provider, created as
     * Android creates it at process start), the sign-in screen's Facebook button opens Facebook's
     * login screen for its result: from there the SDK would talk to Facebook.
     */
    @Test
    fun facebookSignInOpensFacebookLogin() {
        val provider = app.packageManager.resolveContentProvider(app.packageName + ".FacebookInitProvider", 0)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        val login = openLogin()
        login.findViewById<View>(R.id.rl_login_fb).performClick()
        settle()
        val request = shadowOf(login).nextStartedActivityForResult
        assertNotNull("Facebook's login is asked for", request)
        assertEquals(FacebookActivity::class.java.name, request.intent.component!!.className)
        assertTrue(login.loadingDialog == null)
    }

    // ---- helpers ----

    /** The Me tab's account row opens the sign-in screen. */
    private fun openLogin(): LoginActivity {
        val me = start(Intent(app, MeActivity::class.java))
        me.findViewById<View>(R.id.ll_account).performClick()
        return start(shadowOf(me).nextStartedActivity) as LoginActivity
    }

    /** The Me tab's account row, then the sign-in screen's Google button, answered by the sign-in stand-in. */
    private fun signIn(): LoginActivity {
        val login = openLogin()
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
        // The app's file provider starts as in a new process: FileProvider keeps each authority's roots
        // (statically) from the first context that asked, and earlier test classes had other data folders.
        Robolectric.buildContentProvider(FileProvider::class.java).create(app.packageManager.resolveContentProvider(app.packageName + ".fileprovider", 0)!!)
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

    private fun texts(view: View): List<String> =
        (if (view is TextView && view.isShown) listOf(view.text.toString()) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    private fun clickText(root: View, text: String) {
        if (root is TextView && root.text.toString() == text) {
            var v: View? = root
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            (v ?: root).performClick()
            settle()
            return
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) clickText(root.getChildAt(i), text)
    }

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
}
