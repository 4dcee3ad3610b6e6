package app.errors2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import state.StateHandle

/** Process-wide switches read by several parts of the app. */
object AppConfig {
    /** Lets BigWidgetProvider start a refresh while an earlier one of the same instance is still loading. */
    @JvmField
    var refreshAllowed = false

    /** The guide prompt on screen, if any (app.core.TabLifecycleAction closes and clears it). */
    @JvmField
    var current: StateHandle? = null

    /**
     * A guide prompt was shown over [activity]: [observer] follows the activity's lifecycle until the
     * prompt ends, so the prompt closes with the screen.
     */
    @JvmStatic
    fun dismiss(activity: FragmentActivity, observer: LifecycleObserver?) {
        if (observer != null) activity.lifecycle.addObserver(observer)
    }
}
