/*
 * Watches the clipboard for a link and, when one passes its checks, opens a web tab and shows a
 * dialog for that link. checkClipboard is the entry point. It runs a chain of gates: share-intent
 * suppression, visible UI, a stored flag, an empty clip, an activity switch, a stored text match,
 * no URL, and a repeat within 600 ms. Only after all of them does it dismiss the earlier dialog
 * and schedule a new one. handleSendIntent sets suppressNextCheck for the following check. The
 * dialog field and CursorUtil.busy are shared by the check and the two methods that launch
 * dialogs.
 */
package app.ellerio

import android.content.ClipboardManager
import android.content.Intent
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.background.TabManager
import app.callback.CompleteListener
import app.context.AppContext
import app.core.KeyValueStore
import app.core.UrlUtils
import app.coroutines.CoroutineScopes
import app.dialog.ServiceRegistrationCoroutine
import app.dialog.SharePlatformDialog
import app.download.ViewFinder
import app.garbage.ui.WebViewConfig
import app.lifecycle.BaseDialogFragment
import app.util.CursorUtil
import app.ui.ParentAware
import com.x.secret.browser.app.BaseApplication
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import support.AppUtils

class ClipboardLinkDetector(val activity: AppCompatActivity) {

    /**
     * Elapsed-realtime stamp of the last URL that reached the repeat test; together with lastUrl
     * it forms the 600 ms repeat window.
     */
    var lastClipTime: Long = 0
    private val listener = CompleteListener(this, 10)
    /**
     * Dialog currently shown for a clipboard link; each new link dismisses it before a replacement
     * is scheduled.
     */
    private var dialog: DialogFragment? = null
    /**
     * Set by handleSendIntent on a SEND action and cleared by the very next checkClipboard call,
     * which then returns false.
     */
    private var suppressNextCheck = false

    init {
        // Launched once per instance on the activity's lifecycle scope, so it is cancelled when
        // that activity is destroyed.
        activity.lifecycleScope.launch(block = ScheduleCoroutine(this@ClipboardLinkDetector, null))
    }

    private var lastUrl = ""

    /**
     * Returns true only when a URL got past every gate and a dialog was scheduled; every other
     * path falls through to false.
     */
    fun checkClipboard(from: String): Boolean {
        BaseApplication.currentActivity?.toString() ?: "null"

        if (suppressNextCheck) { suppressNextCheck = false }
        else if (isFragmentVisible()) {}
        else if (!KeyValueStore.getBoolean("wejHZcFGkt", true)) {}
        else {
        val cm = AppContext.get().getSystemService("clipboard") as ClipboardManager
        // Only the first item of the primary clip is read; no clip, zero items or null text all
        // give null.
        val text = (if (cm.hasPrimaryClip()) cm.primaryClip else null)
            ?.let { if (it.itemCount > 0) it.getItemAt(0).text else null }?.toString()
        // Empty text returns false. If relaunchMainActivity starts MainActivity, this call also
        // returns false, and so does text equal to the stored string.
        if (text.isNullOrEmpty()) {}
        else if (relaunchMainActivity()) {}
        else if (text == KeyValueStore.getString("TYkpeALsxZ", null)) {}
        else {
        // Only the first extracted URL is used; an empty result returns false.
        val urls = UrlUtils.extractUrls(text)
        urls.toString()
        if (urls.isEmpty()) {}
        else {
        val url = urls.first() as String
        val isRepeat: Boolean
        val now = SystemClock.elapsedRealtime()

        // The same link seen again within 600 ms is not handled a second time
        if (url == lastUrl && lastUrl.length > 0 && 1L <= now - lastClipTime && now - lastClipTime < 600L) isRepeat = true else isRepeat = false
        // Both fields update even on a repeat, so the window slides. Example: hits at 1000, 1400
        // and 1900 ms give gaps of 400 and 500, and both later hits count as repeats. A 0 ms gap
        // is never a repeat, because the check requires at least 1.
        lastClipTime = now
        lastUrl = url

        if (isRepeat) {}
        else {
        relaunchMainActivity()

        TabManager.openTab(WebViewTabFragment::class.java.name, null)

        // A non-null name picks the platform dialog (retryLoginWithApp); null picks retryLoginUrl.
        val appName = WebViewConfig.resolve(url)
        if (appName != null) {
            val d = dialog
            if (d != null && !d.isDetached) d.dismissAllowingStateLoss()
            setDialog(null)
            // Busy is sampled before and after launching ServiceRegistrationCoroutine; only if
            // both samples are busy does showing the dialog wait.
            val wasBusy = CursorUtil.busy
            CoroutineScopes.appScope().launch(block = ServiceRegistrationCoroutine(null) as suspend CoroutineScope.() -> Unit)
            if (wasBusy && CursorUtil.busy) {
                // Poll up to six times for the busy flag to clear before showing the dialog
                CoroutineScopes.appScope().launch {
                    // Polls every 100 ms for at most about 600 ms. If busy never clears, no dialog
                    // is shown, yet lastUrl and lastClipTime are already updated.
                    repeat(6) { delay(100L); if (!CursorUtil.busy) { retryLoginWithApp(url, appName); return@launch } }
                }
            } else retryLoginWithApp(url, appName)
        } else {
            // Same dismiss, launch and poll sequence as the branch above, ending in retryLoginUrl.
            val d = dialog
            if (d != null && !d.isDetached) d.dismissAllowingStateLoss()
            setDialog(null)
            val wasBusy = CursorUtil.busy
            CoroutineScopes.appScope().launch(block = ServiceRegistrationCoroutine(null) as suspend CoroutineScope.() -> Unit)
            if (wasBusy && CursorUtil.busy) {
                CoroutineScopes.appScope().launch {
                    repeat(6) { delay(100L); if (!CursorUtil.busy) { retryLoginUrl(url); return@launch } }
                }
            } else retryLoginUrl(url)
        }
        }
        return true
        }
        }
        }
        return false
    }

    /** A ClipboardCheckEvent: the clipboard is read again on the activity's scope. */
    fun onClipboardCheckEvent(event: Any?) {
        // Runs on the activity's scope, so a pending check stops with the activity.
        activity.lifecycleScope.launch { ClipboardCheckCoroutine(this@ClipboardLinkDetector).run() }
    }

    fun isFragmentVisible(): Boolean {
        // True when any of the three tracked fragments or dialogs exists and is visible;
        // checkClipboard then does nothing.
        return (ViewFinder.activeFragment.let { it != null && it.isVisible }) ||
                (app.util.BrowserHelpers.defaultBrowserDialog.let { it != null && it.isVisible }) ||
                (AppUtils.feedbackDialog.let { it != null && it.isVisible })
    }

    fun relaunchMainActivity(): Boolean {
        val current = BaseApplication.currentActivity
        if (current != null) {
            current.toString()
            // True whenever the current activity is anything other than MainActivity.
            val different = BaseApplication.currentActivity !is MainActivity
            val intent = Intent(activity, MainActivity::class.java).apply {
                addFlags(0x04000000)
                addFlags(0x20000000)
                putExtra("JUST_CHECK_CLIPBOARD", true)
            }
            // Started from the current activity, not from the one this detector holds; the return
            // value reports whether a start happened.
            if (different) current.startActivity(intent)
            return different
        }
        // With no current activity, nothing is started and false is returned.
        return false
    }

    /** The main screen's route for an intent with no INTENT_MODE: a shared link opens in a tab. */
    fun detect(intent: Intent?) = handleSendIntent(intent)

    fun handleSendIntent(intent: Intent?) {
        // A share intent skips the next checkClipboard call, even when it carries no usable link.
        suppressNextCheck = intent?.action == "android.intent.action.SEND"
        if (intent != null) {
            if (intent.action == "android.intent.action.SEND") {
                if (intent.type == "text/plain") {
                    val text = intent.getStringExtra("android.intent.extra.TEXT")
                    if (text != null) {
                        val urls = UrlUtils.extractUrls(text)
                        // No URL in the shared text means no tab is added.
                        if (urls.isEmpty()) return
                        val url = urls.first() as String
                        WebViewConfig.resolve(url)
                        // Adds a web tab at the current index for the first URL only.
                        TabManager.addWebTab(TabManager.currentIndex, url)
                    }
                }
            }
        }
    }

    fun retryLoginUrl(url: String) {
        // Busy is set before launching and reset here only if the launch throws; a successful
        // launch leaves it set.
        CursorUtil.busy = true
        try {
            CoroutineScopes.appScope().launch { ConfirmDialogDelay(url) }
        } catch (throwable: Throwable) {
            CursorUtil.busy = false
        }
    }

    fun retryLoginWithApp(url: String, platform: String) {
        CursorUtil.busy = true
        try {
            CoroutineScopes.appScope().launch {
                // Waits 100 ms before building and showing the dialog.
                delay(100L)
                val dialog = SharePlatformDialog().apply {
                    message = url
                    this.platform = platform
                    onSelected = ClearHistoryLambda(this@ClipboardLinkDetector, url, 1)
                }
                dialog.show(activity.getSupportFragmentManager())
                // Stored after show so the next clipboard link can dismiss it.
                setDialog(dialog)
            }
        } catch (throwable: Throwable) {
            CursorUtil.busy = false
        }
    }

    fun setDialog(dialog: BaseDialogFragment<*, *>?) {
        this.dialog = dialog
        // The listener is attached only to ParentAware dialogs; passing null just clears the
        // reference.
        if (dialog is ParentAware) dialog.parent = listener
    }

    companion object {
        val LOGIN_URLS = arrayOf("https://www.instagram.com/accounts/login", "https://m.facebook.com/login.php")
        val X_HOSTS = arrayOf("x.com", "twitter.com")

        val APP_NAMES: List<String> = listOf("Facebook", "TikTok", "Twitter", "Instagram")

        /** [detector]'s clipboard check, as the main screen's start-up tasks call it. */
        @JvmStatic
        fun checkClipboard(detector: ClipboardLinkDetector, from: String): Boolean = detector.checkClipboard(from)
    }
}
