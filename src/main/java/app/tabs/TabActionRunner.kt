package app.tabs

import app.background.TabManager
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment

/**
 * What the tab switcher does once one of its animations ends, by kind:
 * 0 all tabs of the shown list slid out: the list is cleared and a new blank tab opens;
 * 1, 3, 5 the normal/secret list finished switching in: the list is already shown, nothing more;
 * 4, 7 the current tab's thumbnail grew to full screen: that tab is opened;
 * 6 the placeholder of a new tab grew to full screen: a new blank tab opens at the end of the list.
 * Tabs open in the mode the switcher shows.
 */
class TabActionRunner(private val fragment: SwitchTabFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                TabManager.clearTabs(fragment.isSwitchModeShown)
                openBlankTab(0)
            }
            4, 7 -> {
                syncMode()
                TabManager.removeLastSearchTab()
                TabManager.selectTab(TabManager.currentIndex, null)
            }
            6 -> openBlankTab(TabManager.getTabList(fragment.isSwitchModeShown).size)
            else -> {
            }
        }
    }

    private fun syncMode() {
        if (fragment.inSwitchMode != fragment.isSwitchModeShown) {
            TabManager.setSecretMode(fragment.isSwitchModeShown)
        }
    }

    private fun openBlankTab(index: Int) {
        syncMode()
        TabManager.removeLastSearchTab()
        TabManager.addWebTab(index, "about:blank")
    }
}
