/*
 * Runs when the tab switcher closes on a chosen tab. It syncs secret mode with what the switcher
 * shows, removes the last search tab, then selects the tab whose index is held in scaleStart.
 */
package app.tabs

import app.background.TabManager
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import kotlin.jvm.internal.Ref

class SwitchTabAction (private val child: SwitchTabFragment, private val scaleStart: Ref.IntRef, private val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                // setSecretMode is called only when the two flags differ. For example,
                // inSwitchMode false and isSwitchModeShown true calls setSecretMode(true).
                if (child.inSwitchMode != child.isSwitchModeShown) {
                    TabManager.setSecretMode(child.isSwitchModeShown)
                }
                TabManager.removeLastSearchTab()
                // scaleStart is a shared Ref, so the index read here is its value when invoke
                // runs, not when the action was built.
                TabManager.selectTab(scaleStart.element, null)
            }

            else -> {
                val z = child.inSwitchMode
                val z1 = child.isSwitchModeShown
                if (z != z1) {
                    TabManager.setSecretMode(z1)
                }
                TabManager.removeLastSearchTab()
                TabManager.selectTab(scaleStart.element, null)
            }
        }
    }
}
