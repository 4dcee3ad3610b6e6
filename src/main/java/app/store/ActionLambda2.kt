package app.store

import android.app.Activity
import android.content.Context
import app.lifecycle.LoadingDialog
import app.ui.NavigationItemAdapter

/**
 * Small actions merged into one class; [kind] picks the action and [target] is what it acts on.
 * Lazy initializers get the object they build; plain actions give Unit.
 */
class ActionLambda2(private val target: Any?, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Back from the download help page: the page closes.
        9 -> (target as Activity).finish()
        // NavigationItemView's adapter.
        22 -> NavigationItemAdapter()
        // VipActivity's loading dialog.
        28 -> LoadingDialog(target as Context)
        else -> throw UnsupportedOperationException("ActionLambda2 kind $kind is not written yet")
    }
}
