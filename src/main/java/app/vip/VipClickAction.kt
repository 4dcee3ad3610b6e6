/*
 * Drives the VIP screen from one callback. IDs 0 to 6 treat the argument as a clicked View and
 * route it to onClick. ID 7 takes the loaded plan list and rebuilds the plan cards. Any other ID
 * takes a Boolean and clears the prices. State is shared through activity fields, mainly vipData,
 * selectedIndex and selectedProduct, which later clicks read back. Until a plan list is applied,
 * selectedProduct may be null, and the buy button then only shows a toast.
 */
package app.vip

import android.content.Intent
import android.net.Uri
import android.view.View
import app.analytics.AnalyticsReporter
import app.api.GoodsItem
import app.bridge.hide
import app.bridge.show
import app.core.KeyValueStore
import com.blankj.utilcode.util.ToastUtils
import com.x.secret.browser.R
import com.x.secret.browser.ui.vip.VipActivity

// One handler class for the VIP screen; actionId picks which click or data callback it runs.
class VipClickAction(
    private val activity: VipActivity,
    private val actionId: Int
) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        when (actionId) {
            0, 1, 2, 3, 4, 5, 6 -> {
                val view = it as View
                onClick(view)
            }
            7 -> {
                val productList = it as List<GoodsItem>
                activity.vipData?.productDetails = productList
                // Index 2 preselects the third card. With only two plans, getOrNull(2) below
                // returns null, so selectedProduct stays null.
                activity.selectedIndex = 2

                val vipData = activity.vipData
                // The || stops at the first true, so updatePricesFromSkuDetails runs only when the
                // product-details update returns false. If both return false, refreshProducts is
                // called with false and two nulls. A null vipData turns that call into a no-op.
                val shouldRefresh = vipData != null &&
                    (vipData.updatePricesFromProductDetails() || vipData.updatePricesFromSkuDetails())
                if (!shouldRefresh) {
                    vipData?.refreshProducts(false, null, null)
                }

                val binding = activity.binding
                // Only sizes 0 to 3 are handled. With four or more plans, no card visibility
                // changes here.
                when (productList.size) {
                    0 -> VipActivity.clearPrices(activity)
                    1 -> {
                        binding.planFirst.show()
                        binding.planFirstPlaceholder.hide()
                        binding.planSecond.hide()
                        binding.planSecondPlaceholder.hide()
                        binding.planThird.hide()
                        binding.planThirdPlaceholder.hide()
                    }
                    2 -> {
                        binding.planFirst.show()
                        binding.planFirstPlaceholder.hide()
                        binding.planSecond.show()
                        binding.planSecondPlaceholder.hide()
                        binding.planThird.hide()
                        binding.planThirdPlaceholder.hide()
                    }
                    3 -> {
                        binding.planFirst.show()
                        binding.planFirstPlaceholder.hide()
                        binding.planSecond.show()
                        binding.planSecondPlaceholder.hide()
                        binding.planThird.show()
                        binding.planThirdPlaceholder.hide()
                    }
                }

                VipActivity.bindProducts(activity)
                // Reads from vipData rather than productList. If vipData was null, the assignment
                // above did nothing and selectedProduct becomes null.
                activity.selectedProduct = activity.vipData?.productDetails?.getOrNull(activity.selectedIndex)
                // Only the card at selectedIndex gets the selected background. No other card is
                // reset here.
                when (activity.selectedIndex) {
                    0 -> {
                        binding.planFirst.setBackgroundResource(R.drawable.bg_info_content_selected)
                        binding.planFirstCheck.play()
                    }
                    1 -> {
                        binding.planSecond.setBackgroundResource(R.drawable.bg_info_content_selected)
                        binding.planSecondCheck.play()
                    }
                    2 -> {
                        binding.planThird.setBackgroundResource(R.drawable.bg_info_content_selected)
                        binding.planThirdCheck.play()
                    }
                }

                // A null selectedProduct, or a monthType other than 0, 1 or 3, falls to the yearly
                // text, so a missing product gets the month12 string with a null price argument.
                binding.tvPlanInfo.text = activity.getString(
                    when (activity.selectedProduct?.monthType) {
                        0 -> R.string.cv_vip_dialog_info_1_1_for_Interpolator
                        1 -> R.string.cv_vip_dialog_info_1_2_for_Arras
                        3 -> R.string.cv_vip_dialog_info_for_month3
                        else -> R.string.cv_vip_dialog_info_for_month12
                    },
                    activity.selectedProduct?.actualPriceDisplay
                )
                binding.tvButton.text = activity.getString(R.string.cv_vip_dialog_1_for_constype)
                binding.tvTitle.text = activity.getString(R.string.cv_vip_dialog_title_for_grain)
            }
            else -> {
                // The Boolean's value is not used, and prices are always cleared. A non-Boolean
                // argument throws on the cast.
                val ignored = it as Boolean
                VipActivity.clearPrices(activity)
            }
        }
    }

    /**
     * Switches on the same actionId that invoke already matched: 0 goes back, 1 restores, 2 to 4
     * select a plan card, 5 buys, and 6 manages subscriptions.
     */
    private fun onClick(view: View) {
        when (actionId) {
            0 -> activity.onBackPressed()
            1 -> {
                AnalyticsReporter.trackEvent("XB_subs_restore")
                VipActivity.getController(activity).show()
                activity.vipData?.requestProducts(RestorePurchasesCallback(activity))
            }
            2, 3, 4 -> {
                // Maps the card's actionId to a list index: 2 to 0, 3 to 1, 4 to 2.
                val selectedIndex = when (actionId) {
                    4 -> 2
                    3 -> 1
                    else -> 0
                }
                val visibleProducts = activity.vipData?.productDetails
                // Re-tapping the card that already holds the selected product does nothing. For
                // example, actionId 4 with three plans and selectedProduct equal to item 2 returns
                // here. An empty or too-short list falls through to refreshSelection.
                if (visibleProducts != null && visibleProducts.isNotEmpty() &&
                    (activity.vipData?.productDetails?.size ?: 0) > selectedIndex &&
                    activity.selectedProduct?.goodsId ==
                        activity.vipData?.productDetails?.get(selectedIndex)?.goodsId
                ) {
                    return
                }

                VipActivity.refreshSelection(activity, selectedIndex)
            }
            5 -> {
                // A stored USER_LEVEL above 0 closes the screen instead of starting a purchase.
                if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
                    activity.finish()
                } else {
                    val selectedProduct = activity.selectedProduct
                    if (selectedProduct == null) {
                        ToastUtils.showLong(R.string.cv_vip_data_2_for_bypasses)
                    } else {
                        activity.vipData?.launchPurchaseFlow(
                            activity,
                            selectedProduct.goodsId
                        )
                    }
                }
            }
            else -> {
                AnalyticsReporter.trackEvent("XB_subs_manage")
                // First tries the subscriptions page in the Play Store app. If that throws, for
                // example when no app handles the intent, it falls back to this app's store
                // listing with no package restriction.
                activity.runCatching {
                    startActivity(
                        Intent("android.intent.action.VIEW").apply {
                            data = Uri.parse("https://play.google.com/store/account/subscriptions")
                            setPackage("com.android.vending")
                        }
                    )
                }.onFailure { error ->
                    activity.runCatching {
                        startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
                            )
                        )
                    }.onFailure {
                        error.localizedMessage
                    }
                }
            }
        }
    }
}
