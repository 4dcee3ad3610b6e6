/*
 * Serves as a one-argument callback for two dialog types chosen by variant: 0 expects a
 * MessageDialogFragment and any other value a SharePlatformDialog. Both branches then run the same
 * tab steps.
 */
package app.ellerio

import app.background.TabManager
import app.dialog.MessageDialogFragment
import app.dialog.SharePlatformDialog

// Closes the last search tab, if any, and opens the text in a new web tab
class ClearHistoryLambda(
    val detector: ClipboardLinkDetector,
    @JvmField val closeLastSearchTab: String,
    val variant: Int,
) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        when (variant) {
            0 -> {
                // The cast throws if the argument does not match the type the variant expects;
                // after that the dialog is not used.
                param as MessageDialogFragment
                if (TabManager.searchTabs.isNotEmpty()) {
                    TabManager.removeLastSearchTab()
                }
                TabManager.addWebTab(0, closeLastSearchTab)
            }
            else -> {
                param as SharePlatformDialog
                if (TabManager.searchTabs.isNotEmpty()) {
                    TabManager.removeLastSearchTab()
                }
                TabManager.addWebTab(0, closeLastSearchTab)
            }
        }
    }
}
