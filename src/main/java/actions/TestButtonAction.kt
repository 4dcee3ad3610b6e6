package actions

import android.content.Intent
import android.view.View
import android.widget.Button
import app.ads2.AdManager
import app.api.FeedItem
import app.browser2.ScoreDialog
import app.core.KeyValueStore
import app.deeplink.DeepLinkHelper
import app.dialog.DefaultBrowserFragment
import app.push.PermissionHelper
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.x.secret.browser.ui.about.TestActivity
import com.x.secret.browser.ui.about.TestLottieActivity
import com.x.secret.browser.ui.scan.ScanResultActivity

/**
 * The debug screen's (TestActivity) button taps; [index] is the button. Switch buttons flip their
 * TEST_* flag and show the new value in their label; the others open a screen, a dialog or an ad.
 */
class TestButtonAction(private val activity: TestActivity, private val index: Int) : (View) -> Any? {

    override fun invoke(view: View): Any? {
        val switch = SWITCHES[index]
        if (switch != null) {
            val (key, label, default) = switch
            val value = !KeyValueStore.getBoolean(key, default)
            KeyValueStore.putBoolean(value, key)
            (view as? Button)?.text = "$label:$value"
            return null
        }
        when (index) {
            // Sample scan results of each kind: link (1), product barcode (2), and text (0).
            4 -> openScanResult(1, "FOCUS_URL", "https://www.example.com")
            5 -> openScanResult(2, "FOCUS_TEXT", "5449000009067")
            6 -> openScanResult(0, "FOCUS_TEXT", "TestWifi\n12345678\nWPA")
            7 -> openScanResult(0, "FOCUS_TEXT", "test@example.com")
            8 -> openScanResult(0, "FOCUS_TEXT", "Test text")
            10 -> DefaultBrowserFragment().showDialog(activity.supportFragmentManager)
            11 -> PermissionHelper.checkNotificationPermission(false, false)
            // The deep-link dialog for each item type (7, the virus scan, has no card of its own).
            12 -> showDeepLink(2)
            13 -> showDeepLink(8)
            14 -> showDeepLink(3)
            15 -> showDeepLink(4)
            16 -> showDeepLink(5)
            17 -> showDeepLink(6)
            18 -> showDeepLink(7)
            20 -> activity.startActivity(Intent(activity, TestLottieActivity::class.java))
            21 -> AdManager.showInsert(activity, "Ad_web_Back", true)
            24 -> ScoreDialog().show(activity.supportFragmentManager)
            28 -> UserMessagingPlatform.getConsentInformation(activity).reset()
        }
        return null
    }

    private fun openScanResult(focusType: Int, extra: String, value: String) {
        val intent = Intent(activity, ScanResultActivity::class.java)
        intent.putExtra(extra, value)
        intent.putExtra("FOCUS_TYPE", focusType)
        activity.startActivity(intent)
    }

    private fun showDeepLink(itemType: Int) {
        DeepLinkHelper.dialogCallback = Gson().fromJson("{\"type\":$itemType}", FeedItem::class.java)
        DeepLinkHelper.dialogShown = false
        DeepLinkHelper.showDeepLinkDialog(activity.supportFragmentManager, null)
    }

    companion object {
        /** Switch buttons: index to (flag key, label, value when the key is absent), as TestActivity labels them. */
        private val SWITCHES = mapOf(
            0 to Triple("TEST_JUST_NATIVE", "just native", false),
            1 to Triple("TEST_JUST_OPEN", "just open", false),
            2 to Triple("TEST_DELAY_INSERT", "delay insert", false),
            3 to Triple("TEST_NEWS_START", "news前show", true),
            19 to Triple("TEST_NOT_SHOW_FRONT", "not show front", false),
            22 to Triple("TEST_SHOW_SCORE_DIALOG", "每次都显示score", false),
            25 to Triple("TEST_SHOW_REWARD", "每次都显示激励", false),
            26 to Triple("TEST_SHOW_OPEN_AD", "show open ad", true),
            27 to Triple("TEST_DPLK_WEATHER_JUMP", "deeplink-weather", false),
        )
    }
}
