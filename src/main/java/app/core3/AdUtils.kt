package app.core3

import android.graphics.Rect
import android.view.Window
import android.view.WindowManager
import app.ads3.PriceValue
import app.util.CursorUtil
import com.anythink.core.api.ATAdInfo
import com.blankj.utilcode.util.KeyboardUtils
import kotlin.random.Random

/**
 * Helpers shared by the ad listeners (network ids, prices, impression values) and the screens that
 * follow the soft keyboard and the full-screen state of a window.
 */
object AdUtils {

    /** The app's own id of AdMob; every other mediated network counts as the mediation's (26). */
    private const val NETWORK_ADMOB = 4
    private const val NETWORK_MEDIATION = 26

    /** Mediation network firm id of AdMob. */
    private const val FIRM_ADMOB = 2

    /**
     * Height hidden below the visible frame when no keyboard is shown (system bars); subtracted
     * from later readings so only the keyboard counts.
     */
    @JvmField
    var decorViewDelta = 0

    // ---- networks ----

    /** The app's network id for a mediation network firm id: AdMob is 4, anything else 26. */
    @JvmStatic
    fun mapNetworkId(firmId: Int): Int = if (firmId == FIRM_ADMOB) NETWORK_ADMOB else NETWORK_MEDIATION

    @JvmStatic
    fun mapNetworkFirm(firmId: Int): Int = mapNetworkId(firmId)

    @JvmStatic
    fun mapNetworkType(firmId: Int): Int = mapNetworkId(firmId)

    /**
     * An ad filled by the app's custom network (its ext info says "custom" = "admob") is refused,
     * so that the app's own AdMob request serves that slot.
     */
    @JvmStatic
    fun shouldRejectLoad(extInfoMap: Map<String, Any?>?): Boolean = extInfoMap?.get("custom")?.toString() == "admob"

    @JvmStatic
    fun isFiltered(extInfoMap: Map<String, Any?>?): Boolean = shouldRejectLoad(extInfoMap)

    @JvmStatic
    fun isCustomFailure(extInfoMap: Map<String, Any?>?): Boolean = shouldRejectLoad(extInfoMap)

    // ---- prices ----

    /**
     * Stand-in bid price for a slot whose network reported none: a value in [min, max] drawn from
     * the placement id, so one placement always gets the same estimate.
     */
    @JvmStatic
    fun estimatePrice(placementId: String?, min: Double, max: Double): Double =
        min + Random((placementId ?: "").hashCode()).nextDouble() * (max - min)

    @JvmStatic
    fun randomPrice(placementId: String?, min: Double, max: Double): Double = estimatePrice(placementId, min, max)

    /**
     * The bid price an ad object keeps under [field] (read by reflection, as the listeners read the
     * AdMob unit price); when it has none, the eCPM of its top ad info, else 0.
     */
    @JvmStatic
    fun computePrice(ad: Any, info: ATAdInfo?, field: String): Double {
        try {
            val f = ad.javaClass.getDeclaredField(field)
            f.isAccessible = true
            val value = f.get(ad)
            if (value is Number && value.toDouble() > 0.0) {
                return value.toDouble()
            }
        } catch (t: Throwable) {
        }
        return info?.ecpm ?: 0.0
    }

    @JvmStatic
    fun calcPrice(ad: Any, info: ATAdInfo?, field: String): Double = computePrice(ad, info, field)

    @JvmStatic
    fun calculatePrice(ad: Any, info: ATAdInfo?, field: String): Double = computePrice(ad, info, field)

    /**
     * Paid value of a shown ad: the publisher revenue when the network gives it, else the eCPM per
     * single impression; precision 0 (unknown).
     */
    @JvmStatic
    fun toPriceValue(info: ATAdInfo): PriceValue = PriceValue(0, info.publisherRevenue ?: (info.ecpm / 1000.0))

    @JvmStatic
    fun toImpressionData(info: ATAdInfo): PriceValue = toPriceValue(info)

    @JvmStatic
    fun toShowInfo(info: ATAdInfo): PriceValue = toPriceValue(info)

    @JvmStatic
    fun buildImpressionInfo(info: ATAdInfo): PriceValue = toPriceValue(info)

    // ---- keyboard and window ----

    /** Calls [listener] with the keyboard height each time it changes. */
    @JvmStatic
    fun addKeyboardListener(window: Window, listener: KeyboardUtils.OnSoftInputChangedListener) {
        KeyboardUtils.registerSoftInputChangedListener(window, listener)
    }

    @JvmStatic
    fun setInsetsListener(window: Window, listener: KeyboardUtils.OnSoftInputChangedListener) =
        addKeyboardListener(window, listener)

    /** Height of the soft keyboard over [window] now; 0 when none is shown. */
    @JvmStatic
    fun getKeyboardHeight(window: Window): Int {
        val decor = window.decorView
        val rect = Rect()
        decor.getWindowVisibleDisplayFrame(rect)
        val height = Math.abs(decor.bottom - rect.bottom)
        if (height <= CursorUtil.getStatusBarHeight() + CursorUtil.getNavBarHeight()) {
            decorViewDelta = height
            return 0
        }
        return height - decorViewDelta
    }

    @JvmStatic
    fun hideKeyboard(window: Window) {
        KeyboardUtils.hideSoftInput(window)
    }

    @JvmStatic
    fun isFullScreen(window: Window): Boolean =
        (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN

    @JvmStatic
    fun setFullScreen(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}
