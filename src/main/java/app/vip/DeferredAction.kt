/*
 * Runs a deferred UI step chosen by type: 0 rebinds products on a live VipActivity, and any other
 * type picks a default plan on a SubscriptionDialog and shows its texts.
 */
package app.vip

import app.ui.binding.SubscriptionBinding
import com.x.secret.browser.ui.vip.VipActivity

class DeferredAction(@JvmField val target: Any, @JvmField val type: Int) : ActionTask {
    override fun runAction() {
        when (type) {
            0 -> {
                val activity = target as VipActivity
                // The guard keeps binding off a screen that is finishing or destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) VipActivity.bindProducts(activity)
            }
            else -> {
                val dialog = target as SubscriptionDialog
                // Fallback order is the recommended product, then the 12-month one, then the first
                // in the list.
                var selected = dialog.billing?.productDetails?.firstOrNull { it.recommend == 1 }
                if (selected == null) {
                    selected = dialog.billing?.productDetails?.firstOrNull { it.monthType == 12 }
                }
                if (selected == null) selected = dialog.billing?.productDetails?.let { it.first() }
                dialog.selectedPlan = selected
                // The month type picks the text resource, so 12 or a null plan uses the else text.
                val textId = when (selected?.monthType) {
                    0 -> 2131820796
                    1 -> 2131820797
                    3 -> 2131820798
                    else -> 2131820799
                }
                (dialog.binding as SubscriptionBinding).planText.setText(dialog.getString(textId, selected?.actualPriceDisplay))
                (dialog.binding as SubscriptionBinding).secondaryText.setText(dialog.getString(2131820801))
            }
        }
    }
}
