/*
 * Handles a click in one of two ways chosen by testMode, casting the four untyped constructor
 * values to different types per mode. Mode 0 rewrites the billing session's params for the chosen
 * purchase option, reports the label and closes the owner's popup. Every other mode hands the
 * values to an item resolver's dispatch, tagged "click".
 */
package app.ui.click

import android.view.View
import app.actions.ItemResolver
import app.billing.BillingParams
import app.billing.BillingParamsBuilder
import app.billing.client.BillingClient
import app.billing.client.BillingFeatures
import app.billing.client.PurchaseOption
import app.billing.client.PurchaseRequest
import app.billing.session.BillingSession
import app.dispatch2.MenuAction
import app.paint.BinderContext

class ActionClickListener(
    val host: Any,
    val value: Any,
    val position: Any,
    val item: Any,
    val testMode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (testMode) {
            0 -> {
                val v = host as PlanActionHost
                val result = value as BillingClient
                val option = position as PurchaseOption
                val info = item as AdHolderInitializer

                // The same client object is also cast to BillingFeatures and then BillingSession,
                // so it must implement all three or the cast throws.
                val features = result as BillingFeatures
                if (features.supports(29)) {

                    val session = features as BillingSession
                    val params = session.currentParams()

                    // The builder starts from the session's current params, so only the added
                    // override and the selected type change when they are applied back.
                    val builder = BillingParamsBuilder(params)
                    builder.addOverride(PurchaseRequest(option, com.google.common.collect.q0.r(info.index)))
                    builder.selectType(info.group.option.type)
                    session.applyParams(BillingParams(builder))

                    v.onOptionSelected(info.label)
                    val ty = v.owner
                    val ct = ty.popup

                    ct.dismiss()
                }
            }
            else -> {
                var resolver = host as ItemResolver
                var ctx = value as BinderContext
                var view = position as View
                var target = item as List<MenuAction>

                resolver.dispatch(ctx, view, target, "click")
            }
        }
    }
}
