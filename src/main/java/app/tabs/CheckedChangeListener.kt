/*
 * Handles a toggle for one of two hosts, picked by method. With method 0 the host is
 * MeTabFragment, and the stored flag is written and reported to analytics only when the new state
 * differs from it. With any other method the host is InitActivity, and its try button is enabled
 * to match the toggle.
 */
package app.tabs

import android.widget.CompoundButton
import app.analytics.AnalyticsReporter
import app.core.KeyValueStore
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.init.InitActivity

internal class CheckedChangeListener(
    private val fragment: Any, private val method: Int
) : CompoundButton.OnCheckedChangeListener {
    private val START = 0

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (method) {
            START -> {
                fragment as MeTabFragment
                // The default of true means an unset key counts as on, so switching on for the
                // first time writes and reports nothing.
                if (isChecked != KeyValueStore.getBoolean("wejHZcFGkt", true)) {
                    KeyValueStore.putValue(isChecked, "wejHZcFGkt") // 自动模式
                    AnalyticsReporter.trackEventWithArg("XB_Settings_auto", if (isChecked) "on" else "off")
                }
                KeyValueStore.getBoolean("wejHZcFGkt", true)
            }

            else -> {
                (fragment as InitActivity).apply {
                    binding.btnTry.isEnabled = isChecked
                }
            }
        }
    }
}
