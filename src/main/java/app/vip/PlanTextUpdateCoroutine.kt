/*
 * Runs on the main thread after LoadPlansCoroutine has chosen a plan. It creates the dialog's
 * BillingManager, registers a listener, loads prices and fills in the pay button and secondary
 * text. The dialog must still be attached with its view alive, because requireContext and
 * binding!! throw otherwise.
 */
package app.vip

import app.api.GoodsItem

class PlanTextUpdateCoroutine(
    private val dialog: SubscriptionDialog,
    private val plans: List<GoodsItem>
) {
    fun run() {
        dialog.billing = BillingManager.create(dialog.requireContext())
        dialog.billing?.let { billing ->
            billing.listeners.add(DeferredAction(dialog, 1))
            billing.productDetails = plans
            // The || short-circuits. SKU prices are tried only when product-detail prices report
            // no change, and a product refresh is requested only when both return false.
            val hasPriceChange = billing.updatePricesFromProductDetails()
                    || billing.updatePricesFromSkuDetails()
            if (!hasPriceChange) {
                billing.refreshProducts(false, null, null)
            }
        }
        val plan = dialog.selectedPlan
        val planType = plan?.monthType
        // 按套餐类型选择购买按钮文案
        val priceStrRes = when (planType) {
            // A null plan or a monthType such as 12 falls through to the else string.
            0 -> 2131820796
            1 -> 2131820797
            3 -> 2131820798
            else -> 2131820799
        }
        dialog.binding!!.tvPay.text = dialog.getString(priceStrRes, plan?.actualPriceDisplay)
        dialog.binding!!.secondaryText.text = dialog.getString(2131820801)
    }
}
