package com.x.secret.browser.ui.init

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import app.background.TabManager
import app.core.KeyValueStore
import backend.BackendServer
import com.facebook.FacebookSdk
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.x.secret.browser.BackendRule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The launch area's jobs, run as Android runs them: each activity is started with the
 * intent the previous screen (or another app) hands over, resolved from the manifest where Android
 * would resolve it.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule()

        private const val POLICY_URL = "https://legal.example/privacy-policy.html"
        private const val LINK_URL = "https://news.example/story/42"
        private const val SHARED_URL = "https://shop.example/item/7"
        private const val DEFERRED_URL = "https://promo.example/weather"
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** What the backend stand-in was sent. */
    private val server: BackendServer
        get() = backend.server!!

    private fun launcher(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** The Application tracks the launcher screen and starts the SDKs; the first launch logs in and uploads the push token. */
    @Test
    fun firstLaunchIsTrackedAndLogsIn() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val accountsBefore = server.accounts().size
        startProvider("${app.packageName}.FacebookInitProvider")
        val init = start(launcher())
        assertSame(init, BaseApplication.currentActivity)
        assertTrue("the app counts as in the foreground", BaseApplication.isInitialized)
        assertTrue("the first start time is stored", KeyValueStore.getLong("KEY_FIRST_START_APP", -1L) > 0)
        assertTrue("the Facebook SDK starts from the manifest", FacebookSdk.isInitialized())
        assertEquals(app.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId())
        assertTrue("the start-up login creates an account", runUntil(20) { server.accounts().size > accountsBefore })
        val account = server.accounts().last()
        assertTrue("the push token reaches the account", runUntil(20) { account.fcmToken.isNotEmpty() })
    }

    /** On the first run, Try follows the agreement box; agreeing (and answering the notification prompt) opens MainActivity. */
    @Test
    fun firstRunAgreementOpensTheMainScreen() {
        val controller = Robolectric.buildActivity(InitActivity::class.java, launcher()).setup()
        val init = controller.get()
        val box = init.findViewById<CompoundButton>(R.id.cb_agree)!!
        val tryButton = init.findViewById<View>(R.id.btn_try)!!
        assertTrue("the agreement shows", runUntil(30) { tryButton.isShown })
        assertEquals(init.getString(R.string.privacy), init.findViewById<TextView>(R.id.tv_privacy_policy)!!.text.toString())
        assertEquals(1865, shadowOf(init).lastRequestedPermission?.requestCode)
        assertFalse("Try waits for the box", tryButton.isEnabled)
        box.isChecked = true
        assertTrue(tryButton.isEnabled)
        // The notification prompt closes with the permission given; the screen resumes under it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        controller.pause().resume()
        tryButton.performClick()

        var next: Intent? = null
        assertTrue("MainActivity starts", runUntil(30) { next = shadowOf(init).nextStartedActivity; next?.component != null })
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        assertTrue(KeyValueStore.getBoolean("IS_AGREE", false))
    }

    /** A returning user skips the agreement, reaches MainActivity, and the launcher screen closes behind it. */
    @Test
    fun returningUserGoesOnToTheMainScreen() {
        KeyValueStore.putValue(true, "IS_AGREE")
        val init = start(launcher())
        var next: Intent? = null
        assertTrue("MainActivity starts", runUntil(30) { next = shadowOf(init).nextStartedActivity; next != null })
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        assertFalse("no agreement for a returning user", init.findViewById<View>(R.id.btn_try)!!.isShown)
        assertTrue("the launcher screen closes", runUntil(5) { init.isFinishing })
    }

    /** A link handed to the launcher screen of a returning user opens in a tab. */
    @Test
    fun viewLinkOnAReturningUserLoadsInATab() {
        KeyValueStore.putValue(true, "IS_AGREE")
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URL)).setClass(app, InitActivity::class.java)
        followToMain(view)
        assertTrue("the tab loads $LINK_URL, last: ${tabUrl()}", runUntil(10) { tabUrl() == LINK_URL })
    }

    /** A deferred deep link (Google's referrer prefs) is reported to the backend once. */
    @Test
    fun deferredDeepLinkIsReportedOnce() {
        signPackage()
        app.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0).edit().putString("deeplink", DEFERRED_URL).commit()
        val before = server.attributions().size
        start(launcher())
        assertTrue("the link is reported", runUntil(10) { server.attributions().size > before })
        runUntil(2) { false }
        val sent = server.attributions().drop(before)
        assertEquals(1, sent.size)
        assertTrue(sent[0].toString(), sent[0].toString().contains(DEFERRED_URL))
    }

    /** The launcher's "Downloads" shortcut, as MainActivity publishes it, opens the downloads tab. */
    @Test
    fun downloadsShortcutOpensTheDownloadsTab() {
        KeyValueStore.putValue(true, "IS_AGREE")
        start(launcher().setClass(app, MainActivity::class.java))
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        assertTrue("shortcuts are published", runUntil(10) { shortcuts.dynamicShortcuts.isNotEmpty() })
        val download = shortcuts.dynamicShortcuts.first { it.id == "download" }

        val main = followToMain(Intent(download.intent))
        assertEquals(1, main.intent.getIntExtra("INTENT_MODE", 0))
        assertTrue("the downloads tab opens", runUntil(10) { TabManager.currentTab is DownloadTabFragment })
    }

    /** The policy link on the first-run agreement opens the policy page in InitWebViewActivity. */
    @Test
    fun policyLinkOpensThePolicyPage() {
        val init = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val link = init.findViewById<View>(R.id.tv_privacy_policy)!!
        assertTrue("the agreement screen shows the policy link", runUntil(30) { link.isShown })
        link.performClick()

        val started = shadowOf(init).nextStartedActivity
        assertEquals(InitWebViewActivity::class.java.name, started?.component?.className)
        assertEquals(POLICY_URL, started.getStringExtra("intent_welcome_url"))
        val viewer = start(started)
        val webView = findWebView(viewer.window.decorView)!!
        assertEquals(POLICY_URL, shadowOf(webView).lastLoadedUrl)
        assertEquals(viewer.getString(R.string.main_privacy_policy), viewer.findViewById<TextView>(R.id.tv_title)!!.text)
    }

    /** An https link from another app, resolved as Android resolves it, loads in a tab. */
    @Test
    fun viewLinkFromAnotherAppLoadsInATab() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URL)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)
        assertEquals(app.packageName, target?.activityInfo?.packageName)
        view.setClassName(target!!.activityInfo.packageName, target.activityInfo.name)

        followToMain(view)
        assertTrue("the tab loads $LINK_URL, last: ${tabUrl()}", runUntil(10) { tabUrl() == LINK_URL })
    }

    /** Text/plain shared with a URL in it opens that URL in a tab. */
    @Test
    fun sharedTextOpensItsUrlInATab() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Look at this: $SHARED_URL")
        val target = app.packageManager.resolveActivity(send, PackageManager.MATCH_DEFAULT_ONLY)
        assertEquals(OpenSharingActivity::class.java.name, target?.activityInfo?.name)
        send.setClassName(app.packageName, target!!.activityInfo.name)

        followToMain(send)
        assertTrue("the tab loads $SHARED_URL, last: ${tabUrl()}", runUntil(10) { tabUrl() == SHARED_URL })
    }

    /** Creates the manifest's provider of [authority], as Android does when the process starts (Robolectric does on first use only). */
    private fun startProvider(authority: String) {
        val info = app.packageManager.resolveContentProvider(authority, 0)
        assertNotNull("the manifest declares $authority", info)
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(info!!.name) as Class<android.content.ContentProvider>).create(info)
    }

    /** Gives the package a signing certificate, as an installed APK has. */
    private fun signPackage() {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.signingInfo = android.content.pm.SigningInfo()
        shadowOf(info.signingInfo).setSignatures(arrayOf(android.content.pm.Signature(ByteArray(16) { it.toByte() })))
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
            .setup().get()

    /** Starts [first], then each activity the running screen starts, until MainActivity runs. */
    private fun followToMain(first: Intent): Activity {
        var activity = start(first)
        repeat(5) {
            println("started: ${activity.javaClass.name}")
            if (activity is MainActivity) return activity
            var next: Intent? = null
            runUntil(30) { next = shadowOf(activity).nextStartedActivity; next != null }
            assertNotNull("${activity.javaClass.simpleName} starts the next screen", next)
            activity = start(next!!)
        }
        assertTrue("MainActivity is reached, not ${activity.javaClass.name}", activity is MainActivity)
        return activity
    }

    /** Lets the main looper (and answers from other threads) run until [done], for at most [seconds]. */
    private fun runUntil(seconds: Int, done: () -> Boolean): Boolean {
        repeat(seconds * 10) {
            if (done()) return true
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    private fun tabUrl(): String? = TabManager.webHost?.webView?.let { shadowOf(it).lastLoadedUrl }

    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }
}
