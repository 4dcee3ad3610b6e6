package app.tabs

import android.location.Location
import android.view.View
import android.view.ViewGroup
import app.background.TabManager
import app.core4.ConfigState
import app.core3.NetworkImageSetting
import app.dispatch2.CfEntry
import app.dispatch2.ChildRef
import app.dispatch2.ComponentNode
import app.dispatch2.ElementNode
import app.dispatch2.NodeFlag
import app.dispatch2.SeRecord
import app.expression.FormatArg
import app.location2.LocationError
import app.location2.LocationUtils
import color.ColorValue
import com.blankj.utilcode.util.NetworkUtils
import errors.CodedException
import fileopen.ByteFormatter
import news.NewsCategoryUpdate
import text.SizeTextUtil

/**
 * One function type shared by many callbacks. The kind picks the branch in invoke and in the
 * helpers, so each constant's number must match its branch. Any kind not listed treats the input
 * as a packed color int.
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
    }

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val setting = p1 as NetworkImageSetting
            // When this check holds, images always load, whatever the saved setting says.
            if (NetworkUtils.isWifiConnected()) {
                TabManager.webHost?.webView?.settings?.blockNetworkImage = false
            } else {
                TabManager.webHost?.webView?.settings?.blockNetworkImage = setting.blockImages
            }
            Unit
        }
        1 -> openCurrentUrl(p1 as View)
        2 -> openCurrentUrl(p1 as View)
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
        7 -> (p1 as SeRecord).content
        8 -> (p1 as CfEntry).value
        // Returns the node unchanged; the cast only makes a wrong type throw.
        9 -> (p1 as ComponentNode)
        10 -> findClickableParent(p1 as View)
        11 -> isNotCompound(p1 as ComponentNode)
        12 -> hasStateChangeFlag(p1 as ChildRef)
        13 -> isNotCompound(p1 as ComponentNode)
        14 -> hasStateChangeFlag(p1 as ChildRef)
        15 -> describeError(p1 as Throwable)
        16 -> describeError(p1 as Throwable)
        17 -> clampNonNegative(p1 as Number)
        18 -> toCharSequence(p1 as Any)
        19 -> toCharSequence(p1 as Any)
        20 -> formatArg(p1 as FormatArg)
        21 -> toCharSequence(p1 as Any)
        22 -> extractColorChannel((p1 as ColorValue).value)
        23 -> extractColorChannel((p1 as ColorValue).value)
        24 -> extractColorChannel((p1 as ColorValue).value)
        25 -> extractColorChannel((p1 as ColorValue).value)
        26 -> toCharSequence(p1 as Any)
        27 -> {
            p1 as String
            Unit
        }
        28 -> toBoolean(p1)
        else -> ColorValue.of((p1 as Number).toInt())
    }

    fun isNotCompound(node: ComponentNode): Boolean = node !is ElementNode

    fun hasStateChangeFlag(item: ChildRef): Boolean {
        val stateChange = NodeFlag.STATE_CHANGE
        // A frame with no change set counts as changed.
        return item.node.frame.changes?.contains(stateChange) ?: true
    }

    fun toCharSequence(value: Any): CharSequence = SizeTextUtil.asText(value)

    fun describeError(error: Throwable): String = when (kind) {
        // Only kind 15 puts the error code first; every other kind gives the formatted throwable
        // alone.
        15 -> if (error is CodedException) {
            " - " + error.code + ": " + ByteFormatter.formatThrowable(error)
        } else {
            " - " + ByteFormatter.formatThrowable(error)
        }
        else -> " - " + ByteFormatter.formatThrowable(error)
    }

    fun openCurrentUrl(view: View) {
        when (kind) {
            // Kind 1 opens the current page URL; every other kind passes null instead.
            1 -> TabManager.addSearchTab(TabManager.webHost?.webView?.url)
            else -> TabManager.addSearchTab(null)
        }
    }

    private fun formatArg(arg: FormatArg): String = if (arg.vararg) {
        "vararg " + arg.type
    } else {
        arg.type.name
    }

    /**
     * Channels of a packed ARGB int, e.g. for 0x80FF4020: alpha 0x80, red 0xFF, green 0x40, blue
     * 0x20. ushr keeps alpha in 0..255 when the top bit is set.
     */
    fun extractColorChannel(color: Int): Int = when (kind) {
        22 -> color ushr 24
        23 -> color and 0xff
        24 -> color shr 8 and 0xff
        else -> color shr 16 and 0xff
    }

    /**
     * Only 0 and 1 map to a boolean. Other numbers give null, and any non-numeric input throws.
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
     * Walks up the tree and long-clicks each ancestor until one handles it. The topmost ancestor,
     * whose own parent is null, is never tried.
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
     * Negative values become 0. NaN passes through, since NaN < 0 is false.
     */
    private fun clampNonNegative(number: Number): Float {
        val f = number.toFloat()
        return if (f < 0f) 0f else f
    }
}
