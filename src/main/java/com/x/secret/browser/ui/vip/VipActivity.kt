/*
 * Runs a subscription-plan screen. createBinding inflates the layout and collects its views,
 * initViews attaches click actions, and initData registers with the shared BillingManager.
 * initData then either shows the already-subscribed state or logs where the user came from,
 * observes the view model's plan and status data, and starts a plan refresh on the IO dispatcher.
 * Plan data lives in billingManager.productDetails: bindProducts writes it into three fixed cards,
 * and refreshSelection highlights one card and rewrites the summary texts. Every method that reads
 * binding with !! needs createBinding to have run first, and selectedProduct carries the chosen
 * plan between these methods.
 */
package com.x.secret.browser.ui.vip

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsReporter
import app.api.GoodsItem
import app.ui.binding.ActivityVipBinding
import app.bridge.ViewExtensions
import androidx.lifecycle.Observer
import app.core.KeyValueStore
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import app.coroutines.CoroutineScopes
import app.download.ViewFinder
import app.lifecycle.BaseActivity
import app.lifecycle.LoadingDialog
import app.util.CursorUtil
import app.store.ActionLambda2
import app.push2.PushNotifier2 as ThemeManager
import app.vip.BillingManager
import app.vip.DeferredAction
import app.vip.RefreshPlansCoroutine
import app.vip.VipClickAction
import app.vip.VipViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class VipActivity : BaseActivity<ActivityVipBinding, ViewModel>() {
    /**
     * Starts at 2, the last of the three cards. bindProducts overwrites it with the index of a
     * product whose recommend flag is 1; when several products are flagged, the last one wins.
     */
    var selectedIndex = 2
    /**
     * Stays null until initData assigns it from BillingManager.getInstance, so every reader in
     * this class null-checks it before use.
     */
    var billingManager: BillingManager? = null

    /**
     * The chosen plan. refreshSelection sets it only when its index is inside the product list,
     * and bindProducts re-resolves it against a reloaded list. While it is null, the summary text
     * uses the fallback string with a null price argument.
     */
    var selectedProduct: GoodsItem? = null

    /**
     * Kotlin's lazy runs the ActionLambda2 initializer once, on the first read of value, using the
     * default synchronized mode. getLoadingDialog casts the result to LoadingDialog, so the
     * initializer must produce one.
     */
    private val loadingDialogLazy = lazy(ActionLambda2(this, 28))

    /**
     * The first call creates the dialog, and later calls return the same instance.
     */
    fun getLoadingDialog(): LoadingDialog {
        return loadingDialogLazy.value as LoadingDialog
    }

    /** The billing manager that holds the plans shown here. */
    val vipData: BillingManager? get() = billingManager

    /** The loading dialog, made on first use. */
    @JvmField
    val viewModelLazy = loadingDialogLazy

    /** Static forms of the members, as the plan and purchase handlers call them. */
    companion object {
        @JvmStatic
        fun getController(activity: VipActivity): LoadingDialog = activity.getLoadingDialog()

        @JvmStatic
        fun bindProducts(activity: VipActivity) = activity.bindProducts()

        @JvmStatic
        fun clearPrices(activity: VipActivity) = activity.clearPrices()

        @JvmStatic
        fun refreshSelection(activity: VipActivity, index: Int) = activity.refreshSelection(index)
    }

    // Highlights the plan card at the given position and updates the summary texts.
    fun refreshSelection(i: Int) {
        val manager = billingManager
        // The count is 0 when the manager or its product list is null, so the guard below then
        // keeps the previous selectedProduct.
        val productCount = if (manager != null) {
            manager.productDetails?.size ?: 0
        } else {
            0
        }
        // With three products and i = 1, selectedProduct becomes item 1. With i = 3 and three
        // products, selectedProduct is left unchanged and none of the card branches below match,
        // so only the summary texts are rewritten.
        if (i < productCount) {
            val manager2 = billingManager
            selectedProduct = if (manager2 != null) {
                manager2.productDetails?.get(i)
            } else {
                null
            }
        }
        // Throws if binding is still null, so this must not run before the base class has stored
        // the result of createBinding.
        val binding2 = binding!! as ActivityVipBinding
        // Exactly one card gets the first background resource and gradient price text, and the
        // other two get the second background with their gradient cleared. For i = 2 that means
        // clItem2 and tvPrice2 are highlighted and cards 0 and 1 are reset.
        if (i == 0) {
            binding2.clItem0.setBackgroundResource(2131231392)
            binding2.tvPrice0.updateGradientText()
            binding2.clItem1.setBackgroundResource(2131232369)
            binding2.tvPrice1.clearGradient()
            binding2.clItem2.setBackgroundResource(2131232369)
            binding2.tvPrice2.clearGradient()
        } else if (i == 1) {
            binding2.clItem0.setBackgroundResource(2131232369)
            binding2.tvPrice0.clearGradient()
            binding2.clItem1.setBackgroundResource(2131231392)
            binding2.tvPrice1.updateGradientText()
            binding2.clItem2.setBackgroundResource(2131232369)
            binding2.tvPrice2.clearGradient()
        } else if (i == 2) {
            binding2.clItem0.setBackgroundResource(2131232369)
            binding2.tvPrice0.clearGradient()
            binding2.clItem1.setBackgroundResource(2131232369)
            binding2.tvPrice1.clearGradient()
            binding2.clItem2.setBackgroundResource(2131231392)
            binding2.tvPrice2.updateGradientText()
        }
        // Reads selectedProduct after the update above, so the summary follows the new selection,
        // or the old one when the index was out of range.
        val it = selectedProduct
        // monthType 0, 1 and 3 each pick their own format string. Any other value, including 2 or
        // a null product, falls through to the fourth. The price argument is null when no product
        // is selected.
        binding2.tvPlanInfo.setText(
            getString(
                when (it?.monthType) {
                    0 -> 2131820796
                    1 -> 2131820797
                    3 -> 2131820798
                    else -> 2131820799
                },
                it?.actualPriceDisplay
            )
        )
        // The pay tip and pay button texts are rewritten on every selection, which restores them
        // if something else changed them in between.
        binding2.tvPayTip.setText(getString(2131820801))
        binding2.tvPay.setText(getString(2131820789))
    }

    /**
     * Blanks all three cards: prices and original prices become a single space and discounts
     * become "0% OFF". Visibility is left as it was, so views hidden or shown by bindProducts stay
     * that way.
     */
    fun clearPrices() {
        val binding2 = binding!! as ActivityVipBinding
        binding2.tvPrice0.setText(" ")
        binding2.tvOriginalPrice0.setText(" ")
        binding2.tvDiscount0.setText("0% OFF")
        binding2.tvPrice1.setText(" ")
        binding2.tvOriginalPrice1.setText(" ")
        binding2.tvDiscount1.setText("0% OFF")
        binding2.tvPrice2.setText(" ")
        binding2.tvOriginalPrice2.setText(" ")
        binding2.tvDiscount2.setText("0% OFF")
    }

    // Fills the three plan cards from the loaded products and re-resolves the selection.
    fun bindProducts() {
        // Returns without touching any view when there is no manager or no product list.
        val productDetails = billingManager?.productDetails ?: return
        val binding2 = binding!! as ActivityVipBinding
        // Only indexes 0 to 2 have cards, and later items hit the continue below. The recommend
        // check runs before that skip, so a flagged item at index 4 still sets selectedIndex to 4.
        for ((i, goodsItem) in productDetails.withIndex()) {
            // For example, if items 0 and 2 both have recommend == 1, the loop ends with
            // selectedIndex at 2.
            if (goodsItem.recommend == 1) {
                selectedIndex = i
            }
            val textView: TextView
            val textView2: TextView
            val textView3: TextView
            if (i == 0) {
                textView = binding2.tvPrice0
                textView3 = binding2.tvOriginalPrice0
                textView2 = binding2.tvDiscount0
            } else if (i == 1) {
                textView = binding2.tvPrice1
                textView3 = binding2.tvOriginalPrice1
                textView2 = binding2.tvDiscount1
            } else if (i == 2) {
                textView = binding2.tvPrice2
                textView3 = binding2.tvOriginalPrice2
                textView2 = binding2.tvDiscount2
            } else {
                continue
            }
            val goodsItem2 = goodsItem
            // The card price uses a separate set of four format strings from the summary text,
            // chosen by the same monthType rule: 0, 1 and 3 are specific and anything else takes
            // the fourth.
            textView.setText(
                getString(
                    when (goodsItem2.monthType) {
                        0 -> 2131820808
                        1 -> 2131820805
                        3 -> 2131820806
                        else -> 2131820807
                    },
                    goodsItem2.actualPriceDisplay
                )
            )
            // When discount is null or empty, both the original price and the discount label are
            // hidden. Otherwise both are shown, and a discount of "30" is displayed as "30% OFF".
            if (goodsItem2.discount.isNullOrEmpty()) {
                ViewExtensions.hide(textView2)
                ViewExtensions.hide(textView3)
            } else {
                textView3.setText(goodsItem2.originalPriceDisplay)
                // OR-ing in 16 sets Paint's strike-through flag and keeps the other paint flags,
                // so the original price appears crossed out.
                textView3.setPaintFlags(textView3.getPaintFlags() or 16)
                ViewExtensions.show(textView3)
                ViewExtensions.show(textView2)
                textView2.setText(goodsItem2.discount + "% OFF")
            }
        }
        // Looks the selection up again by goodsId so selectedProduct points at the object in the
        // current list. If the reloaded list has no product with that id, it becomes null. When
        // nothing was selected yet, it stays null.
        if (selectedProduct != null) {
            selectedProduct = productDetails.firstOrNull { goods: GoodsItem ->
                goods.goodsId == selectedProduct?.goodsId
            }
        }
        // Uses the same monthType-to-string mapping as refreshSelection but does not change any
        // card highlight. Card backgrounds are left as the last refreshSelection set them.
        binding2.tvPlanInfo.setText(
            getString(
                when (selectedProduct?.monthType) {
                    0 -> {
                        2131820796
                    }
                    1 -> {
                        2131820797
                    }
                    3 -> {
                        2131820798
                    }
                    else -> {
                        2131820799
                    }
                }, selectedProduct?.actualPriceDisplay
            )
        )
        binding2.tvPayTip.setText(getString(2131820801))
        binding2.tvPay.setText(getString(2131820789))
    }

    /**
     * The declared return type is plain ViewModel, so initData casts viewModel back to
     * VipViewModel before using its live data.
     */
    override fun createViewModel(): ViewModel {
        // The view model is obtained through ViewModelProvider bound to this activity rather than built
        // directly.
        return ViewModelProvider(this).get<VipViewModel>(VipViewModel::class.java)
    }

    /**
     * Inflates the layout with no parent, then looks up each required child view in a fixed order.
     * id always holds the view currently being checked, so if a lookup returns null the exception
     * below names that first missing view. Some views are only checked for presence, and the rest
     * are passed to ActivityVipBinding.
     */
    override fun createBinding(): ActivityVipBinding {
        val inflate: View = layoutInflater.inflate(2131558473, null, false)
        var id = 2131362426
        // Each step assigns id before its lookup, and only a non-null result lets the nesting go
        // one level deeper. Adding a required view means adding a step here and a matching
        // constructor argument.
        if ((ViewFinder.findChildViewById(2131362426, inflate) as ConstraintLayout?) != null) {
            id = 2131362431
            if ((ViewFinder.findChildViewById(2131362431, inflate) as ConstraintLayout?) != null) {
                id = 2131362456
                val constraintLayout = ViewFinder.findChildViewById(2131362456, inflate) as ConstraintLayout?
                if (constraintLayout != null) {
                    id = 2131362457
                    val constraintLayout2 = ViewFinder.findChildViewById(2131362457, inflate) as ConstraintLayout?
                    if (constraintLayout2 != null) {
                        id = 2131362458
                        val constraintLayout3 = ViewFinder.findChildViewById(2131362458, inflate) as ConstraintLayout?
                        if (constraintLayout3 != null) {
                            id = 2131362478
                            val constraintLayout4 = ViewFinder.findChildViewById(2131362478, inflate) as ConstraintLayout?
                            if (constraintLayout4 != null) {
                                id = 2131362961
                                if ((ViewFinder.findChildViewById(2131362961, inflate) as AppCompatImageView?) != null) {
                                    id = 2131362972
                                    val appCompatImageView = ViewFinder.findChildViewById(2131362972, inflate) as AppCompatImageView?
                                    if (appCompatImageView != null) {
                                        id = 2131362991
                                        val appCompatImageView2 = ViewFinder.findChildViewById(2131362991, inflate) as AppCompatImageView?
                                        if (appCompatImageView2 != null) {
                                            id = 2131362992
                                            val appCompatImageView3 = ViewFinder.findChildViewById(2131362992, inflate) as AppCompatImageView?
                                            if (appCompatImageView3 != null) {
                                                id = 2131362993
                                                val appCompatImageView4 = ViewFinder.findChildViewById(2131362993, inflate) as AppCompatImageView?
                                                if (appCompatImageView4 != null) {
                                                    id = 2131362994
                                                    val appCompatImageView5 = ViewFinder.findChildViewById(2131362994, inflate) as AppCompatImageView?
                                                    if (appCompatImageView5 != null) {
                                                        id = 2131363023
                                                        if ((ViewFinder.findChildViewById(2131363023, inflate) as AppCompatImageView?) != null) {
                                                            id = 2131363129
                                                            if ((ViewFinder.findChildViewById(2131363129, inflate) as LinearLayoutCompat?) != null) {
                                                                id = 2131363638
                                                                if ((ViewFinder.findChildViewById(2131363638, inflate) as RelativeLayout?) != null) {
                                                                    id = 2131363639
                                                                    if ((ViewFinder.findChildViewById(2131363639, inflate) as RelativeLayout?) != null) {
                                                                        id = 2131363640
                                                                        if ((ViewFinder.findChildViewById(2131363640, inflate) as RelativeLayout?) != null) {
                                                                            id = 2131363641
                                                                            if ((ViewFinder.findChildViewById(2131363641, inflate) as RelativeLayout?) != null) {
                                                                                id = 2131363860
                                                                                if ((ViewFinder.findChildViewById(2131363860, inflate) as TextView?) != null) {
                                                                                    id = 2131363867
                                                                                    val textView = ViewFinder.findChildViewById(2131363867, inflate) as TextView?
                                                                                    if (textView != null) {
                                                                                        id = 2131363868
                                                                                        val textView2 = ViewFinder.findChildViewById(2131363868, inflate) as TextView?
                                                                                        if (textView2 != null) {
                                                                                            id = 2131363901
                                                                                            val textView3 = ViewFinder.findChildViewById(2131363901, inflate) as TextView?
                                                                                            if (textView3 != null) {
                                                                                                id = 2131363938
                                                                                                val appCompatTextView = ViewFinder.findChildViewById(2131363938, inflate) as AppCompatTextView?
                                                                                                if (appCompatTextView != null) {
                                                                                                    id = 2131363939
                                                                                                    val gradientTextView = ViewFinder.findChildViewById(2131363939, inflate) as GradientTextView?
                                                                                                    if (gradientTextView != null) {
                                                                                                        id = 2131363940
                                                                                                        val appCompatTextView2 = ViewFinder.findChildViewById(2131363940, inflate) as AppCompatTextView?
                                                                                                        if (appCompatTextView2 != null) {
                                                                                                            id = 2131363941
                                                                                                            val gradientTextView2 = ViewFinder.findChildViewById(2131363941, inflate) as GradientTextView?
                                                                                                            if (gradientTextView2 != null) {
                                                                                                                id = 2131363942
                                                                                                                val appCompatTextView3 = ViewFinder.findChildViewById(2131363942, inflate) as AppCompatTextView?
                                                                                                                if (appCompatTextView3 != null) {
                                                                                                                    id = 2131363943
                                                                                                                    val gradientTextView3 = ViewFinder.findChildViewById(2131363943, inflate) as GradientTextView?
                                                                                                                    if (gradientTextView3 != null) {
                                                                                                                        id = 2131363985
                                                                                                                        val textView4 = ViewFinder.findChildViewById(2131363985, inflate) as TextView?
                                                                                                                        if (textView4 != null) {
                                                                                                                            id = 2131363986
                                                                                                                            val textView5 = ViewFinder.findChildViewById(2131363986, inflate) as TextView?
                                                                                                                            if (textView5 != null) {
                                                                                                                                id = 2131363987
                                                                                                                                val textView6 = ViewFinder.findChildViewById(2131363987, inflate) as TextView?
                                                                                                                                if (textView6 != null) {
                                                                                                                                    id = 2131363991
                                                                                                                                    val textView7 = ViewFinder.findChildViewById(2131363991, inflate) as TextView?
                                                                                                                                    if (textView7 != null) {
                                                                                                                                        id = 2131364016
                                                                                                                                        val textView8 = ViewFinder.findChildViewById(2131364016, inflate) as TextView?
                                                                                                                                        if (textView8 != null) {
                                                                                                                                            id = 2131364091
                                                                                                                                            if ((ViewFinder.findChildViewById(2131364091, inflate) as TextView?) != null) {
                                                                                                                                                id = 2131364092
                                                                                                                                                if ((ViewFinder.findChildViewById(2131364092, inflate) as TextView?) != null) {
                                                                                                                                                    id = 2131364093
                                                                                                                                                    if ((ViewFinder.findChildViewById(2131364093, inflate) as TextView?) != null) {
                                                                                                                                                        id = 2131364094
                                                                                                                                                        if ((ViewFinder.findChildViewById(2131364094, inflate) as TextView?) != null) {
                                                                                                                                                            // The root view is cast to ConstraintLayout, so the
                                                                                                                                                            // layout's root must be one. The arguments follow
                                                                                                                                                            // the binding constructor's parameter order, root
                                                                                                                                                            // first, and any reordering there must be mirrored
                                                                                                                                                            // here.
                                                                                                                                                            val activityVipBinding =
                                                                                                                                                                ActivityVipBinding(
                                                                                                                                                                    inflate as ConstraintLayout,
                                                                                                                                                                    constraintLayout,
                                                                                                                                                                    constraintLayout2,
                                                                                                                                                                    constraintLayout3,
                                                                                                                                                                    constraintLayout4,
                                                                                                                                                                    appCompatImageView,
                                                                                                                                                                    appCompatImageView2,
                                                                                                                                                                    appCompatImageView3,
                                                                                                                                                                    appCompatImageView4,
                                                                                                                                                                    appCompatImageView5,
                                                                                                                                                                    textView,
                                                                                                                                                                    textView2,
                                                                                                                                                                    textView3,
                                                                                                                                                                    appCompatTextView,
                                                                                                                                                                    gradientTextView,
                                                                                                                                                                    appCompatTextView2,
                                                                                                                                                                    gradientTextView2,
                                                                                                                                                                    appCompatTextView3,
                                                                                                                                                                    gradientTextView3,
                                                                                                                                                                    textView4,
                                                                                                                                                                    textView5,
                                                                                                                                                                    textView6,
                                                                                                                                                                    textView7,
                                                                                                                                                                    textView8
                                                                                                                                                                )
                                                                                                                                                            return activityVipBinding
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null. getResourceName turns the numeric id into
        // its package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: " + inflate.getResources()
            .getResourceName(id))
    }

    /**
     * Gives seven views a VipClickAction built with this activity and a distinct number from 0 to
     * 6. Numbers 7 and 8 are used for the live-data observers in initData.
     */
    override fun initViews() {
        val binding2 = binding!! as ActivityVipBinding
        ViewExtensions.onClick(binding2.ivClose, VipClickAction(this, 0))
        ViewExtensions.onClick(binding2.tvRestore, VipClickAction(this, 1))
        ViewExtensions.onClick(binding2.clItem0, VipClickAction(this, 2))
        ViewExtensions.onClick(binding2.clItem1, VipClickAction(this, 3))
        ViewExtensions.onClick(binding2.clItem2, VipClickAction(this, 4))
        ViewExtensions.onClick(binding2.tvPay, VipClickAction(this, 5))
        ViewExtensions.onClick(binding2.tvBomSucceed, VipClickAction(this, 6))
    }

    override fun onDestroy() {
        if (billingManager != null) {
            // Empties the manager's listener list, which includes the DeferredAction added in
            // initData, before the activity finishes being destroyed.
            billingManager?.listeners?.clear()
        }
        super.onDestroy()
    }

    override fun initData(bundle: Bundle?) {
        // The status bar gets dark icons when dark mode is off and light icons when it is on.
        CursorUtil.setLightStatusBar(this.getWindow(), !ThemeManager.isDarkMode())
        // Because of the flags set below, the layout is drawn under the transparent status bar.
        // The title bar's top margin is therefore set to the status bar height so it starts below
        // it.
        val topMargin = CursorUtil.statusBarHeight()
        val binding2 = binding!! as ActivityVipBinding
        val layoutParams2 = binding2.clTitleBar.getLayoutParams()
        (layoutParams2 as ViewGroup.MarginLayoutParams).topMargin = topMargin
        binding2.clTitleBar.setLayoutParams(layoutParams2)
        val window = this.getWindow()
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        // The manager is stored and given its listener before the branch below, so both the
        // subscribed and unsubscribed paths have it, and onDestroy can clear it.
        val value = BillingManager.getInstance(this)
        billingManager = value
        value.listeners.add(DeferredAction(this, 0))
        // A missing USER_LEVEL reads as 0, which takes the unsubscribed path. Any positive level
        // counts as already subscribed.
        if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
            // VIP_FROM defaults to 5 when the extra is absent. Only the value 4 skips the
            // subscribed-page event.
            if (getIntent().getIntExtra("VIP_FROM", 5) != 4) {
                AnalyticsReporter.trackEvent("XB_subs_page_vip")
            }
            showSubscribedState()
        } else {
            // Only sources 0, 1 and 2 log an event with a source label. Any other value, including
            // the default 5, logs nothing here.
            when (getIntent().getIntExtra("VIP_FROM", 5)) {
                0 -> AnalyticsReporter.trackEventWithArg("XB_subs_page", "home")
                1 -> AnalyticsReporter.trackEventWithArg("XB_subs_page", "settings")
                2 -> AnalyticsReporter.trackEventWithArg("XB_subs_page", "HD")
            }
            val vipViewModel = viewModel as VipViewModel
            // Both observers are tied to this activity as lifecycle owner, so LiveData delivers
            // only while it is started and removes them when it is destroyed.
            vipViewModel.planLiveData.observe(this, Observer(VipClickAction(this, 7)))
            vipViewModel.statusLiveData.observe(this, Observer(VipClickAction(this, 8)))
            // The plan refresh runs on Dispatchers.IO, off the main thread, in the scope returned
            // for this view model.
            CoroutineScopes.viewModelScope(vipViewModel).launch(
                Dispatchers.IO,
                block = { RefreshPlansCoroutine(vipViewModel).run() })
        }
    }

    /**
     * Switches to the subscribed layout: the restore button, the three plan cards and their
     * discount labels are hidden, four marks and tvBomSucceed are shown, and the pay and plan
     * texts change. Nothing here reads billingManager or selectedProduct.
     */
    fun showSubscribedState() {
        val binding2 = binding!! as ActivityVipBinding
        ViewExtensions.hide(binding2.tvRestore)
        ViewExtensions.show(binding2.ivSubscribedMark1)
        ViewExtensions.show(binding2.ivSubscribedMark2)
        ViewExtensions.show(binding2.ivSubscribedMark3)
        ViewExtensions.show(binding2.ivSubscribedMark4)
        ViewExtensions.hide(binding2.clItem0)
        ViewExtensions.hide(binding2.tvDiscount0)
        ViewExtensions.hide(binding2.clItem1)
        ViewExtensions.hide(binding2.tvDiscount1)
        ViewExtensions.hide(binding2.clItem2)
        ViewExtensions.hide(binding2.tvDiscount2)
        binding2.tvPay.setText(getString(2131820790))
        ViewExtensions.hide(binding2.tvPayTip)
        // This TextView.setText overload takes a string resource id and loads the text itself.
        binding2.tvPlanInfo.setText(2131820803)
        ViewExtensions.show(binding2.tvBomSucceed)
    }

}
