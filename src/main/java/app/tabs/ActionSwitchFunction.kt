/*
 * Holds many small actions in one Function1 type, and an integer kind picks which action runs. The
 * companion object keeps one shared instance for each kind, and the number of each matches a
 * branch in invoke. invoke casts its argument to the type that branch expects and returns either a
 * value or Unit. Kinds that have no branch in invoke throw. The helper methods openCurrentUrl and
 * extractColorChannel also branch on kind, so the same instance acts the same way wherever it is
 * called.
 */
package app.tabs

import android.location.Location
import android.view.View
import android.view.ViewGroup
import app.background.TabManager
import app.core4.ConfigState
import app.core3.NetworkImageSetting
import app.location2.LocationError
import app.location2.LocationUtils
import com.blankj.utilcode.util.NetworkUtils
import app.news.model.NewsCategoryUpdate

/**
 * Instances hold no state apart from kind, so the shared companion instances can be reused from
 * any caller.
 */
class ActionSwitchFunction(
    val kind: Int,
) : Function1<Any?, Any?> {
    companion object {
        val SAVE_IMAGE_SETTING = ActionSwitchFunction(0)
        val OPEN_CURRENT_URL = ActionSwitchFunction(1)
        val OPEN_CURRENT_URL_FALLBACK = ActionSwitchFunction(2)
        val IS_VIP_TYPE = ActionSwitchFunction(3)
        val LJ_EVENT = ActionSwitchFunction(4)
        val LOCATION_EVENT = ActionSwitchFunction(5)
        val ERROR_CODE_EVENT = ActionSwitchFunction(6)
        val SE_CONTENT = ActionSwitchFunction(7)
        val CF_VALUE = ActionSwitchFunction(8)
        val CAST_DIV = ActionSwitchFunction(9)
        val FIND_CLICKABLE_PARENT = ActionSwitchFunction(10)
        val IS_NOT_CONTAINER = ActionSwitchFunction(11)
        val HAS_STATE_CHANGE = ActionSwitchFunction(12)
        val HAS_STATE_CHANGE_ALT = ActionSwitchFunction(13)
        val CONTAINS_ITEM = ActionSwitchFunction(14)
        val DESCRIBE_ERROR = ActionSwitchFunction(15)
        val DESCRIBE_ERROR_ALT = ActionSwitchFunction(16)
        val CLAMP_NON_NEGATIVE = ActionSwitchFunction(17)
        val TO_CHAR_SEQUENCE = ActionSwitchFunction(18)
        val TO_CHAR_SEQUENCE_ALT = ActionSwitchFunction(19)
        val FORMAT_ARG = ActionSwitchFunction(20)
        val TO_CHAR_SEQUENCE_OTHER = ActionSwitchFunction(21)
        val EXTRACT_ALPHA = ActionSwitchFunction(22)
        val EXTRACT_BLUE = ActionSwitchFunction(23)
        val EXTRACT_GREEN = ActionSwitchFunction(24)
        val EXTRACT_RED = ActionSwitchFunction(25)
        val IDENTITY_EVENT = ActionSwitchFunction(26)
        val IGNORE_STRING = ActionSwitchFunction(27)
        val TO_BOOLEAN = ActionSwitchFunction(28)

        /** The home search bar's tap: the search page opens empty. */
        val INSTANCE = OPEN_CURRENT_URL_FALLBACK
    }

    /**
     * An argument of the wrong type fails at the cast with ClassCastException before the branch
     * does anything.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val setting = p1 as NetworkImageSetting
            // On Wi-Fi, network images always load and the saved setting is ignored. On any other
            // network, blockImages decides. Nothing happens when there is no web host or web view.
            if (NetworkUtils.isWifiConnected()) {
                TabManager.webHost?.webView?.settings?.blockNetworkImage = false
            } else {
                TabManager.webHost?.webView?.settings?.blockNetworkImage = setting.blockImages
            }
            Unit
        }
        1 -> openCurrentUrl(p1 as View)
        2 -> openCurrentUrl(p1 as View)
        // Returns a Boolean that is true only when the type string equals "TYPE_VIP" exactly.
        3 -> (p1 as ConfigState).type == "TYPE_VIP"
        4 -> {
            p1 as NewsCategoryUpdate
            Unit
        }
        5 -> {
            p1 as Location
            Unit
        }
        6 -> {
            (p1 as LocationError)
            val instance = LocationUtils.instance
            p1.toString()
            Unit
        }
        10 -> findClickableParent(p1 as View)
        17 -> clampNonNegative(p1 as Number)
        27 -> {
            p1 as String
            Unit
        }
        28 -> toBoolean(p1)
        // The other kinds were DivKit's (div nodes, expression args, colours, error text), which
        // this app does not hold.
        else -> throw UnsupportedOperationException("ActionSwitchFunction kind $kind")
    }

    /**
     * Kind 1 passes the current page's URL, which is null when no web view exists. Every other
     * kind passes null, so the search tab opens without text.
     */
    fun openCurrentUrl(view: View) {
        when (kind) {
            1 -> TabManager.addSearchTab(TabManager.webHost?.webView?.url)
            else -> TabManager.addSearchTab(null)
        }
    }

    /**
     * Reads one 8-bit channel from a packed ARGB int. Alpha uses ushr so the result stays in
     * 0..255. With shr, an alpha of 0x80 or more would come out negative. For 0x80FF4020: alpha
     * 128, blue 32, green 64, and the else branch gives red 255.
     */
    fun extractColorChannel(color: Int): Int = when (kind) {
        22 -> color ushr 24
        23 -> color and 0xff
        24 -> color shr 8 and 0xff
        else -> color shr 16 and 0xff
    }

    /**
     * Maps 0 to false, 1 to true and any other number to null. For example, 2 gives null, and 1.9
     * truncates to 1 and gives true. A null argument matches neither type and throws.
     */
    private fun toBoolean(o: Any?): Boolean? {
        return when (o) {
            is Boolean -> o
            is Number -> when (o.toInt()) {
                0 -> false
                1 -> true
                else -> null
            }
            else -> throw ClassCastException("Received value of wrong type")
        }
    }

    /**
     * Walks up the ancestors and asks each one to handle a long click. It returns true at the
     * first that does. The starting view itself is never asked. The walk ends with false when
     * there is no ViewGroup parent or that parent has no parent of its own.
     */
    private fun findClickableParent(view: View): Boolean {
        var current: View? = view
        while (true) {
            val parent = (current?.parent as? ViewGroup)
            if (parent == null || (parent as View).parent == null) return false
            if ((parent as View).performLongClick()) return true
            current = parent as View
        }
    }

    /**
     * -3 becomes 0f and 2.5 stays 2.5f. NaN fails the < 0f test, so it passes through unchanged.
     */
    private fun clampNonNegative(number: Number): Float {
        val f = number.toFloat()
        return if (f < 0f) 0f else f
    }
}
