/*
 * Shows the story tab: a novel list fed by the view model's observed sections, with a refresh
 * spinner and a retry button. Both onResume and onHiddenChanged(false) call onPrepare, which shows
 * the spinner and starts loadCategories unless the tab is hidden or the host activity is paused.
 * isPageEntered limits the enter event to one report each time the tab becomes visible, and hiding
 * or pausing clears it. onResume also starts the ad loads each time it runs.
 */
package com.x.secret.browser.ui.story

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ads.AdManager
import ads.LoadInsertType
import app.analytics.AnalyticsReporter
import app.lifecycle.BaseActivity
import app.bookmark.FunctionObserverAdapter
import com.x.secret.browser.ui.base.BaseFragment
import app.coroutines.CoroutineScopes
import androidx.lifecycle.ViewModelProvider
import databinding.AppStoryTabBinding
import app.snapshot.DispatchLambda
import errors.ErrorReporter
import kotlinx.coroutines.launch
import pool.ObjectPool
import app.story.NovelListAdapter
import app.story.StorySyncViewModel
import app.story.TabListCallback
import app.story.tabRedDot
import app.bridge.onSingleClick

class StoryTabFragment : BaseFragment<AppStoryTabBinding, StorySyncViewModel>() {
    var isLoading = false
    var isVisibleReported = false
    var isPageEntered = false

    override fun getSnapshot(): Bitmap? = BaseFragment.captureViewBitmap(binding.root)

    override fun createViewModel(): StorySyncViewModel =
        ViewModelProvider(this).get(StorySyncViewModel::class.java)

    override fun createBinding(inflater: LayoutInflater): AppStoryTabBinding {
        return AppStoryTabBinding.inflate(layoutInflater)
    }

    override fun onPrepare() {
        if (isHidden) return
        // A paused host stops the load; a null activity makes the check false, so loading goes
        // ahead.
        if (activity?.let { (it as BaseActivity<*, *>).isPaused } == true) return
        if (!isLoading) {
            // runCatching drops any exception from the spinner or the launch, so a failure here
            // leaves the tab without data and raises no error.
            runCatching {
                binding.refreshLayout.setRefreshing(true)
                // The view model is read once, here, so the launched coroutine does not read the
                // fragment's property later.
                val model = viewModel
                CoroutineScopes.launch {
                    model.loadCategories()
                }
            }
        }
    }

    override fun initData() {}

    override fun onViewReady() {
        // Each emission is cast to ArrayList and handed to a new TabListCallback bound to this
        // fragment.
        viewModel.sections.observe(this, FunctionObserverAdapter(11) { TabListCallback(this)(it as ArrayList<*>) })

        lifecycleScope.launch {
            tabRedDot(this@StoryTabFragment)
        }
    }

    override fun initViews(view: View) {
        // Pull-to-refresh is off, so the spinner appears only through setRefreshing in onPrepare.
        binding.refreshLayout.isEnabled = false
        binding.recyclerView.apply {
            // 设置LinearLayoutManager作为RecyclerView的布局管理器
            layoutManager = LinearLayoutManager(context)
            adapter = NovelListAdapter(this@StoryTabFragment)
        }
        binding.tvRefresh.onSingleClick(DispatchLambda(this, 20))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Clearing the flag lets the next show report the enter event again.
            isPageEntered = false
        } else {
            if (!isPageEntered) {
                isPageEntered = true
                AnalyticsReporter.reportEvent("XB_Novel_pg_enter")
            }
            onPrepare()
        }
    }

    override fun onPause() {
        super.onPause()
        // For example: resume reports the event, pause clears the flag, and the next resume
        // reports it again.
        isPageEntered = false
    }

    override fun onResume() {
        super.onResume()

        if (!isHidden && !isPageEntered) {
            isPageEntered = true
            AnalyticsReporter.reportEvent("XB_Novel_pg_enter")
        }
        onPrepare()

        // A failed rewarded load is reported, and the interstitial, banner and native loads after
        // it still run.
        try {
            AdManager.rewardedController.load(true, ObjectPool(4))
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }

        loadInsertForStory()
        AdManager.reloadBanner()
        AdManager.reloadNative()
    }

    companion object {
        /** The tab's binding, as its list callbacks read it. */
        @JvmStatic
        fun getBinding(fragment: StoryTabFragment): AppStoryTabBinding = fragment.binding
    }

    private fun loadInsertForStory() {
        AdManager.preloadInsert(LoadInsertType.DEFAULT)
    }
}
