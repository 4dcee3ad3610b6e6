/*
 * Shows a screen that lists four kinds of browser data to clear and enables the confirm button
 * only when a selected kind has data. createBinding must run before initData, because initData and
 * the other methods cast binding to ClearBrowserBinding. initData fills the RecyclerView with
 * ClearItemAdapter, and ClearSummaryLoader runs on the IO dispatcher to size each kind. The sizes
 * array and the adapter's items are paired by position, and updateConfirmButton reads both.
 * selectedOption picks the hint shown by updateHint.
 */
package com.x.secret.browser.ui.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView

import app.lifecycle.BaseActivity
import app.lifecycle.ViewModelHolder

import app.ui.binding.ClearBrowserBinding
import app.ui.binding.GroupViewBinding
import app.ui.binding.ListBinding

import androidx.lifecycle.ViewModelProvider

import app.download2.ActivityAnimatorListener

import androidx.viewbinding.ViewBinding

import kotlin.lazy


import app.push2.PushNotifier2

import app.garbage.ui.GarbageNavigator

import app.browser2.ClearItem
import app.browser2.ClearItemAdapter
import app.browser2.ClearSummaryLoader
import app.browser2.ClearClickListener
import app.browser2.ActivityHolder


import app.bridge.ViewExtensions

import app.util.CursorUtil

import app.download.ViewFinder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

@StabilityInferred(parameters = 0)
class ClearBrowserDataActivity : BaseActivity<ViewBinding, ViewModel>() {

    /**
     * One size per clear item, matched by index with the adapter's items. All four entries start
     * at 0L, and a zero entry can never enable the confirm button.
     */
    @JvmField
    val sizes = Array(4) { 0L }

    init {
        // Lazy initializer whose result is not kept
        lazy { Unit }
    }

    /**
     * Stays null until initData runs, and updateConfirmButton returns without doing anything while
     * it is null.
     */
    @JvmField
    var adapter: ClearItemAdapter? = null

    /**
     * Starts at 0. updateHint has text for values 0 to 4; any other value leaves the current hint
     * unchanged.
     */
    @JvmField
    var selectedOption: Int = 0

    companion object {
        @JvmField
        val EMPTY_RANGE = GarbageNavigator(1, 0)

        /** Opens the clear-browsing-data screen (Me tab, "clear history"). */
        @JvmStatic
        fun open(activity: android.app.Activity) {
            activity.startActivity(android.content.Intent(activity, ClearBrowserDataActivity::class.java))
        }

        /**
         * Enables the button only if some index has a size above zero and its item is selected.
         * For example, sizes [0, 120, 0, 0] with item 1 selected enables it, but with only item 0
         * selected it stays disabled. The adapter must hold at least as many items as sizes has
         * entries.
         */
        @JvmStatic
        fun updateConfirmButton(activity: ClearBrowserDataActivity) {
            val localAdapter = activity.adapter ?: return
            var hasClearItem = false
            for (it in activity.sizes.indices) {
                if (activity.sizes[it] > 0L && localAdapter.items[it].selected) {
                    hasClearItem = true
                    break
                }
            }
            (activity.binding as ClearBrowserBinding).btnConfirm.isEnabled = hasClearItem
        }
    }

    /**
     * ViewModelProvider scoped to this activity returns the same ViewModelHolder across
     * configuration changes.
     */
    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(ViewModelHolder::class.java) as ViewModelHolder
    }

    /**
     * Inflates the layout without a parent and looks up every required view. Any view that is
     * missing throws a NullPointerException that names the id's resource.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558434, null, false)
        val btnConfirm = findRequiredView<TextView>(view, 2131362322)
        val clTitleBar = findRequiredView<ConstraintLayout>(view, 2131362478)
        val ivTime = findRequiredView<AppCompatImageView>(view, 2131363074)
        val ivTitleBack = findRequiredView<AppCompatImageView>(view, 2131363076)

        // The option and device sub-views are searched from their own roots. Each root must be a
        // ConstraintLayout, or the cast in the constructor call fails.
        val optionListView = findRequiredView<View>(view, 2131363099)
        val optionTitleLayout = findRequiredView<ConstraintLayout>(optionListView, 2131362459)
        val optionAnimationView = findRequiredView<LottieAnimationView>(optionListView, 2131363245)
        val optionTitle = findRequiredView<AppCompatTextView>(optionListView, 2131363881)
        val optionList = ListBinding(
            optionListView as ConstraintLayout,
            optionTitleLayout,
            optionAnimationView,
            optionTitle,
            8
        )

        val deviceListView = findRequiredView<View>(view, 2131363103)
        val deviceTitleLayout = findRequiredView<ConstraintLayout>(deviceListView, 2131362442)
        val deviceAnimationView = findRequiredView<LottieAnimationView>(deviceListView, 2131363242)
        val deviceTitle = findRequiredView<AppCompatTextView>(deviceListView, 2131363901)
        val deviceStoreSize = findRequiredView<AppCompatTextView>(deviceListView, 2131364066)
        val deviceList = GroupViewBinding(
            deviceListView as ConstraintLayout,
            deviceTitleLayout,
            deviceAnimationView,
            deviceTitle,
            deviceStoreSize as View,
            4
        )

        // The recycler and hint are looked up from the top-level view again.
        val recyclerView = findRequiredView<RecyclerView>(view, 2131363662)
        val tvHint = findRequiredView<TextView>(view, 2131364007)
        findRequiredView<TextView>(view, 2131364066)
        return ClearBrowserBinding(
            view as FrameLayout,
            btnConfirm,
            clTitleBar,
            ivTime,
            ivTitleBack,
            optionList,
            deviceList,
            recyclerView,
            tvHint
        )
    }

    override fun initViews() {
        // Runs on the IO dispatcher inside lifecycleScope, so the load is cancelled when the
        // activity is destroyed.
        this.lifecycleScope.launch(Dispatchers.IO) { ClearSummaryLoader(this@ClearBrowserDataActivity).load() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Uses light status-bar styling whenever dark mode is off.
        val isLightMode = !PushNotifier2.isDarkMode()
        CursorUtil.setLightStatusBar(window, isLightMode)
        CursorUtil.setStatusBarColor(this, getColor(2131100582))
        
        val typedBinding = binding as ClearBrowserBinding
        
        val statusBarHeight = CursorUtil.getStatusBarHeight()
        // Sets the title bar's top margin to the status bar height so the bar starts below it.
        val titleBarLp = typedBinding.clTitleBar.layoutParams as ViewGroup.MarginLayoutParams
        titleBarLp.topMargin = statusBarHeight
        typedBinding.clTitleBar.layoutParams = titleBarLp
 
        ViewExtensions.setClickListener(typedBinding.ivTitleBack, ClearClickListener(this, 0))
        ViewExtensions.setClickListener(typedBinding.ivTime, ClearClickListener(this, 2))
        ViewExtensions.setClickListener(typedBinding.btnConfirm, ClearClickListener(this, 3))
 
        (typedBinding.deviceList.animationView as LottieAnimationView).addAnimatorListener(ActivityAnimatorListener(this, 1))
 
        // The order of these four items must match the sizes indices, because updateConfirmButton
        // pairs them by position.
        val items = arrayOf(
            ClearItem(
                0,
                getString(2131821229),
                ""
            ),
            ClearItem(
                1,
                getString(2131821309),
                ""
            ),
            ClearItem(
                2,
                getString(2131821263),
                ""
            ),
            ClearItem(
                3,
                getString(2131821239),
                ""
            )
        )
        
        val list = arrayListOf(*items)
        val activityHolder = ActivityHolder(this)
        // Assigns the field before attaching it to the recycler, which makes updateConfirmButton
        // take effect from here on.
        adapter = ClearItemAdapter(list, activityHolder)
        typedBinding.recyclerView.adapter = adapter
        
        // selectedOption is still 0 here, so the first hint is shown.
        updateHint()
    }
 
    /** Sizes the data of each item again for the selected time range. */
    fun updateSummary() {
        // Starts a fresh load in lifecycleScope, just as initViews does.
        this.lifecycleScope.launch(Dispatchers.IO) { ClearSummaryLoader(this@ClearBrowserDataActivity).load() }
    }

    /**
     * Maps selectedOption to a hint string. For example, a value of 3 shows the fourth entry in
     * this list.
     */
    fun updateHint() {
        when (selectedOption) {
            0 -> {
                (binding as ClearBrowserBinding).tvHint.setText(2131820623)
            }
            1 -> {
                (binding as ClearBrowserBinding).tvHint.setText(2131820620)
            }
            2 -> {
                (binding as ClearBrowserBinding).tvHint.setText(2131820621)
            }
            3 -> {
                (binding as ClearBrowserBinding).tvHint.setText(2131820625)
            }
            4 -> {
                (binding as ClearBrowserBinding).tvHint.setText(2131820624)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findRequiredView(rootView: View, @IdRes id: Int): T {
        return ViewFinder.findChildView(id, rootView) as T?
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")
    }
}
