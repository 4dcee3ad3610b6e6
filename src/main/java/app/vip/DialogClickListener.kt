/*
 * Routes a dialog view click by kind: 0 dismisses the dialog, and any other kind starts a
 * purchase.
 */
package app.vip

import android.view.View

/** 对话框视图点击监听 */
class DialogClickListener(val dialog: SubscriptionDialog, val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0    -> dialog.dismissAllowingStateLoss()
            1    -> SubscriptionDialog.startPurchase(dialog)
            else -> SubscriptionDialog.startPurchase(dialog)
        }
    }
}
