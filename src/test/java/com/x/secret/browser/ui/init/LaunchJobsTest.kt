package com.x.secret.browser.ui.init

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.background.TabManager
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * Jobs 3, 4 and 5 of the launch area, run as Android runs them: each activity is started with the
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
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Job 3: the policy link on the first-run agreement opens the policy page in InitWebViewActivity. */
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

    /** Job 4: an https link from another app, resolved as Android resolves it, loads in a tab. */
    @Test
    fun viewLinkFromAnotherAppLoadsInATab() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URL)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)
        assertEquals(app.packageName, target?.activityInfo?.packageName)
        view.setClassName(target!!.activityInfo.packageName, target.activityInfo.name)

        followToMain(view)
        assertTrue("the tab loads $LINK_URL, last: ${tabUrl()}", runUntil(10) { tabUrl() == LINK_URL })
    }

    /** Job 5: text/plain shared with a URL in it opens that URL in a tab. */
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
