package app.bridge

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.Window
import app.util.CursorUtil
import java.util.WeakHashMap

/**
 * Click and visibility helpers for views, as an object (ViewExtensions.setOnClick(view) { }) and as
 * extension functions (view.setOnClick { }). The "safe" forms (safe, single, throttled, debounced)
 * drop a click that comes within 500 ms of the last one let through on the same view.
 */
object ViewExtensions {

    private const val MIN_CLICK_INTERVAL = 500L

    private val lastClickTimes = WeakHashMap<View, Long>()

    /** Plain click listener: the action gets the clicked view. */
    @JvmStatic
    fun setOnClick(view: View, action: (View) -> Any?) {
        view.setOnClickListener { action(it) }
    }

    @JvmStatic
    fun setClickListener(view: View, action: (View) -> Any?) = setOnClick(view, action)

    @JvmStatic
    fun setClickAction(view: View, action: (View) -> Any?) = setOnClick(view, action)

    @JvmStatic
    fun onClick(view: View, action: (View) -> Any?) = setOnClick(view, action)

    /** Click listener that lets through at most one click per 500 ms. */
    @JvmStatic
    fun setOnSafeClick(view: View, action: (View) -> Any?) {
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val last = lastClickTimes[it]
            if (last == null || now - last >= MIN_CLICK_INTERVAL || now < last) {
                lastClickTimes[it] = now
                action(it)
            }
        }
    }

    @JvmStatic
    fun setSafeClick(view: View, action: (View) -> Any?) = setOnSafeClick(view, action)

    @JvmStatic
    fun setSafeClickListener(view: View, action: (View) -> Any?) = setOnSafeClick(view, action)

    @JvmStatic
    fun setOnSingleClick(view: View, action: (View) -> Any?) = setOnSafeClick(view, action)

    @JvmStatic
    fun setThrottledClickListener(view: View, action: (View) -> Any?) = setOnSafeClick(view, action)

    /** GONE: the view takes no space. */
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hideView(view: View) = hide(view)

    @JvmStatic
    fun showView(view: View) = show(view)
}

fun View.setOnClick(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.setClickListener(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.setClickAction(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.setClickHandler(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.onClick(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.click(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.onPerformClick(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.onEnd(action: (View) -> Any?) = ViewExtensions.setOnClick(this, action)

fun View.setSafeClickListener(action: (View) -> Any?) = ViewExtensions.setOnSafeClick(this, action)

fun View.onSingleClick(action: (View) -> Any?) = ViewExtensions.setOnSafeClick(this, action)

fun View.setDebouncedOnClickListener(action: (View) -> Any?) = ViewExtensions.setOnSafeClick(this, action)

fun View.show() = ViewExtensions.show(this)

fun View.hide() = ViewExtensions.hide(this)

fun View.gone() = ViewExtensions.hide(this)

@JvmName("showView")
fun show(view: View) = ViewExtensions.show(view)

@JvmName("hideView")
fun hide(view: View) = ViewExtensions.hide(view)

/** Height of the status bar in pixels. */
val statusBarHeight: Int
    get() = CursorUtil.getStatusBarHeight()

fun Activity.setWindowFlags(flags: Int) {
    window.addFlags(flags)
}

fun Window.addStatusBarColor(color: Int) = CursorUtil.setStatusBarColor(this, color)

/** Dark status bar icons when lightStatusBar is true, so they stay readable on a light bar. */
fun Window.ensureStatusBarContrast(lightStatusBar: Boolean) = CursorUtil.setLightStatusBar(this, lightStatusBar)
