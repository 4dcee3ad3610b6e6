/*
 * Callback that makes TabManager's secret mode match the mode shown on the screen when the two
 * differ, removes the last search tab and adds a blank web tab at selectTabIndex.
 */
package app.tabs

import app.background.TabManager
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment

class SwitchTabAction2(private val screen: SwitchTabFragment, private val selectTabIndex: Int, private val from: Int) : () -> Unit {
    override fun invoke() {
        if (from == 0) {
            // With from 0, any Throwable from these steps is swallowed; other values let it
            // propagate.
            try {
                if ((screen.inSwitchMode != screen.isSwitchModeShown)) TabManager.setSecretMode(screen.isSwitchModeShown)
                TabManager.removeLastSearchTab()
                TabManager.addWebTab(selectTabIndex, "about:blank")
            } catch (_: Throwable) {
            }
        } else {
            if ((screen.inSwitchMode != screen.isSwitchModeShown)) TabManager.setSecretMode(screen.isSwitchModeShown)
            TabManager.removeLastSearchTab()
            TabManager.addWebTab(selectTabIndex, "about:blank")
        }
    }
}
