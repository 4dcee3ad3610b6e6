/*
 * Requests pinned home-screen shortcuts that open InitActivity, and separately controls whether a
 * view's parent may intercept a touch gesture. requestPinShortcut builds the ShortcutInfo,
 * registers a broadcast receiver for the creation callback, attaches a lifecycle observer and then
 * asks ShortcutManager to pin. createUrlShortcut only forwards a non-empty url and name. State
 * shared across calls lives in ShortcutReceiver's static flag and instance, while the companion's
 * named instances are separate ShortcutHelper objects with no fields.
 */
package app.core2

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsReporter
import app.core.ShortcutReceiver
import app.core.registerReceiverCompat
import com.x.secret.browser.R
import com.x.secret.browser.tool.UrlShortcutObserver
import com.x.secret.browser.ui.init.InitActivity

/**
 * Home-screen shortcuts of web pages. (The kotlin-reflect descriptor-equivalence and Firebase
 * component-factory members that R8 had merged into this class were library code and are gone.)
 */
class ShortcutHelper {

    companion object {
        @JvmField
        val INSTANCE = ShortcutHelper()

        @JvmField
        val CONVERTER = ShortcutHelper()

        @JvmField
        val COMPONENT_FACTORY = ShortcutHelper()

        @JvmField
        val TOUCH_HANDLER = ShortcutHelper()

        @JvmField
        val DESCRIPTOR_EQUIVALENCE = ShortcutHelper()

        @JvmField
        val SHORTCUTS = ShortcutHelper()

        /**
         * Returns ShortcutManager's result, or false when the manager is missing, pinning is
         * unsupported, or any step throws, since every Throwable is caught and dropped.
         */
        fun requestPinShortcut(activity: FragmentActivity, url: String, name: String, isGuide: Boolean): Boolean {
            try {
                val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
                if (shortcutManager?.isRequestPinShortcutSupported == true) {
                    if(isGuide) {
                        AnalyticsReporter.trackEvent("XB_icon_guide") }
                    // The url doubles as the shortcut id, so pinning the same url again reuses
                    // that id.
                    val info = ShortcutInfo.Builder(activity, url)
                        .setShortLabel(name)
                        .setLongLabel(name)
                        .setIcon(Icon.createWithResource(activity, if(isGuide) R.mipmap._1732376523530 else R.mipmap._1730252535947 ))
                        .setIntent(Intent(Intent.ACTION_MAIN).apply {
                            setClass(activity, InitActivity::class.java)
                            // Guide shortcuts carry no extras, so their launch intent holds no url
                            // or name.
                            if(!isGuide) {
                                putExtra("shortcut_url", url)
                                putExtra("shortcut_name", name)
                            }
                        })
                        .build()

                    // Registers at most once while the flag stays set; later calls reuse the first
                    // receiver.
                    if(!ShortcutReceiver.shortcutCreated) {
                        ShortcutReceiver.shortcutCreated = true
                        val filter = IntentFilter(Intent.ACTION_CREATE_SHORTCUT)
                        ShortcutReceiver.instance = ShortcutReceiver()
                        activity.registerReceiverCompat(ShortcutReceiver.instance!!,filter)
                    }

                    // A new observer is added on every call, including repeated calls on the same
                    // activity.
                    activity.lifecycle.addObserver(UrlShortcutObserver(activity))

                    val callback = Intent(Intent.ACTION_CREATE_SHORTCUT).apply {
                        putExtra(Intent.EXTRA_SHORTCUT_ID, url)
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one pending
                    // broadcast whose extras are replaced, so it carries the latest url as
                    // shortcut id.
                    val pending = PendingIntent.getBroadcast(
                        activity, 0, callback, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )

                    return shortcutManager.requestPinShortcut(info, pending.intentSender)
                }
            }catch (e: Throwable) {

            }
            return false
        }

        fun createUrlShortcut(activity: FragmentActivity, url: String?, name: String?) {
            if(!url.isNullOrEmpty() && !name.isNullOrEmpty()) {
                requestPinShortcut(activity, url, name, false)
            }
        }
    }

    /**
     * On ACTION_DOWN the parent is told not to intercept, so target keeps the gesture; UP or
     * CANCEL hand interception back. MOVE and other actions change nothing, and a view without a
     * parent returns early.
     */
    fun updateParentTouchIntercept(target: ViewGroup, event: MotionEvent) {
        val parent = target.parent ?: return
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { parent.requestDisallowInterceptTouchEvent(true) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { parent.requestDisallowInterceptTouchEvent(false)}
        }
    }
}
