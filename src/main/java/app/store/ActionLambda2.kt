package app.store

import android.app.Activity
import android.content.Context
import app.background.TabManager
import app.browser2.ScoreDialog
import app.browser2.ThrottledClickListener
import app.lifecycle.LoadingDialog
import app.ui.NavigationItemAdapter

/**
 * Small actions merged into one class; [kind] picks the action and [target] is what it acts on.
 * Lazy initializers get the object they build; plain actions give Unit.
 */
class ActionLambda2(private val target: Any?, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Back from the download help page (9) or from the scan guide once its insert ad is done
        // (25): the page closes.
        9, 25 -> (target as Activity).finish()
        // The tab button's snapshot is saved (main bar 15, web page bar 18): the button takes clicks
        // again and the tab switcher opens over the current tab.
        15, 18 -> {
            (target as ThrottledClickListener).running = false
            TabManager.addSwitchTab()
        }
        // The store review after a full rating has ended: the rating dialog closes.
        16 -> (target as ScoreDialog).dismissAllowingStateLoss()
        // NavigationItemView's adapter.
        22 -> NavigationItemAdapter()
        // VipActivity's loading dialog.
        28 -> LoadingDialog(target as Context)
        else -> throw UnsupportedOperationException("ActionLambda2 kind $kind is not written yet")
    }
}
