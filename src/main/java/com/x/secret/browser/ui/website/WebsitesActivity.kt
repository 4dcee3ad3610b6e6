/*
 * Screen listing web sites by category: a horizontal category strip above a two-column site grid,
 * plus an error layout with a reload action for when there is no network. The view binding is
 * assembled by hand from looked-up child views. initData wires the list managers, adapters and
 * view-model observers. initViews chooses between showing the error layout and starting a
 * background load. Finishing may first go through AdManager.showInsert and a covering dialog
 * before the activity really closes.
 */
package com.x.secret.browser.ui.website

import app.core.DismissDialogDelayed
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.x.secret.browser.R
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import numbers.NumberRounder
import app.download.ViewFinder
import app.bookmark.FunctionObserverAdapter
import app.ui.binding.ContentBinding
import app.ui.binding.WebsitesBinding
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsReporter
import app.util.CursorUtil
import app.bridge.ViewExtensions
import app.ads2.AdManager
import app.math2.MiscUtils
import app.push2.PushNotifier2
import app.website.category.CategoryAdapter
import app.website.category.CategoryUpdateFunction
import app.website.category.ClickListener
import app.website.category.LifecycleRepeater
import app.website.category.WebSitesLoader
import app.website.category.WebsitesAdapter
import app.website.category.WebsitesSpanSizeLookup
import app.website.category.WebsitesUpdateFunction
import app.website.category.WebsitesViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

class WebsitesActivity : BaseActivity<WebsitesBinding, WebsitesViewModel>() {
    /**
     * Fixed dp sizes, converted to pixels and rounded once per activity instance.
     */
    val paddingSmall = NumberRounder.round(ViewFinder.dpToPx(5))
    val paddingMedium = NumberRounder.round(ViewFinder.dpToPx(10))
    val paddingLarge = NumberRounder.round(ViewFinder.dpToPx(16))
    val paddingNormal = NumberRounder.round(ViewFinder.dpToPx(8))

    public override fun createViewModel(): WebsitesViewModel {
        // Scoped to this activity through ViewModelProvider, so the same view model, and any load
        // running in its scope, survives configuration changes.
        return ViewModelProvider(this).get(WebsitesViewModel::class.java) as WebsitesViewModel
    }

    public override fun createBinding(): WebsitesBinding {
        // Inflated with no parent. The root must be a FrameLayout, as the cast at the end
        // requires.
        val view = this.layoutInflater.inflate(R.layout.frag_website_activity, null, false)
        // id always holds the resource ID of the view currently being looked up, so that if a
        // lookup fails, the exception below names that view.
        var id = 2131362824
        val reloadView: View? = ViewFinder.findChildViewById(2131362824, view)
        if (reloadView != null) {
            val reloadLayout = ContentBinding.bind(reloadView)
            id = 2131362959
            val ivBack = ViewFinder.findChildViewById(2131362959, view) as AppCompatImageView?
            if (ivBack != null) {
                id = 2131363211
                // This child is only checked for presence; the binding does not keep it.
                if ((ViewFinder.findChildViewById(2131363211, view) as LinearLayoutCompat?) != null) {
                    id = 2131363653
                    val rvCategory = ViewFinder.findChildViewById(2131363653, view) as RecyclerView?
                    if (rvCategory != null) {
                        id = 2131363656
                        val rvWebsites = ViewFinder.findChildViewById(2131363656, view) as RecyclerView?
                        if (rvWebsites != null) {
                            id = 2131363749
                            val refreshLayout = ViewFinder.findChildViewById(2131363749, view) as SwipeRefreshLayout?
                            if (refreshLayout != null) {
                                id = 2131364177
                                val errorLayout = ViewFinder.findChildViewById(2131364177, view) as LinearLayoutCompat?
                                if (errorLayout != null) {
                                    return WebsitesBinding(
                                        view as FrameLayout,
                                        reloadLayout,
                                        ivBack,
                                        rvCategory,
                                        rvWebsites,
                                        refreshLayout,
                                        errorLayout
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child is missing. For example, if the websites list is absent,
        // id still holds its ID and the message carries its resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun initViews() {
        // When NetworkUtils.isConnected() returns false, only the error layout is shown and no loading is started.
        if (!com.blankj.utilcode.util.NetworkUtils.isConnected()) {
            binding.errorLayout.visibility = android.view.View.VISIBLE
            binding.rvWebsites.visibility = android.view.View.GONE
            binding.rvCategory.visibility = android.view.View.GONE
        } else {
            binding.errorLayout.visibility = android.view.View.GONE
            binding.rvWebsites.visibility = android.view.View.VISIBLE
            binding.rvCategory.visibility = android.view.View.VISIBLE
            // The refresh spinner marks that a load is in progress. Pull to refresh is disabled in
            // initData, so the spinner is only ever set from code.
            binding.refreshLayout.setRefreshing(true)
            // The load runs on the IO dispatcher in the view model's scope, so it survives
            // activity recreation. Every call starts a new load, including calls from onResume.
            viewModel.viewModelScope.launch(
                kotlinx.coroutines.Dispatchers.IO,
                block = WebSitesLoader(viewModel, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    public override fun onResume() {
        super.onResume()
        // Rebuilds only when the error layout is visible and NetworkUtils.isConnected() now returns true. A list that
        // already loaded is not reloaded on each resume.
        if (com.blankj.utilcode.util.NetworkUtils.isConnected() && binding.errorLayout.visibility == android.view.View.VISIBLE)
            initViews()
    }

    public override fun initData(savedInstanceState: Bundle?) {
        // Each entry to the screen reports one analytics event.
        AnalyticsReporter.trackEvent(AnalyticsReporter.instance, "XB_webstore_enter")
        CursorUtil.setStatusBarColor(this, getColor(R.color.bg_color))
        CursorUtil.setStatusBarLightMode(getWindow(), !PushNotifier2.isDarkMode())
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.rootLayout.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)
        ViewExtensions.setOnClick(binding.ivBack, ClickListener(this, 0))
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setColorSchemeResources(R.color.FC)
        // Layout managers and adapters are attached before the observers below, so updates from
        // the view model always find an adapter in place.
        binding.rvCategory.layoutManager = SnappingLinearLayoutManager(this)
        binding.rvCategory.adapter = CategoryAdapter(this)
        binding.rvWebsites.layoutManager = SnappingGridLayoutManager(this).apply {
            spanSizeLookup = WebsitesSpanSizeLookup(binding.rvWebsites)
        }
        binding.rvWebsites.adapter = WebsitesAdapter(this)
        // Both observers are tied to this activity's lifecycle. Category events go to
        // CategoryUpdateFunction and the selected index goes to WebsitesUpdateFunction.
        this.viewModel.event.observe(this, FunctionObserverAdapter(17, CategoryUpdateFunction(this)))
        this.viewModel.index.observe(this, FunctionObserverAdapter(17, WebsitesUpdateFunction(this)))
        val listener = ClickListener(this, 1)
        // LifecycleRepeater runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed. It gets a ClickListener built with index 1, alongside the back button (0) and
        // the reload text (2).
        this.lifecycleScope.launch(
            EmptyCoroutineContext,
            block = LifecycleRepeater(this, listener, null) as suspend CoroutineScope.() -> Unit)
        val textView = binding.reloadLayout.tvReload as android.widget.TextView
        ViewExtensions.setOnClick(textView, ClickListener(this, 2))
    }

    override fun finish() {
        // The ad manager is asked on every finish call, and its result decides whether a dialog
        // comes before the real finish.
        val showInsert = AdManager.showInsert(this, "Ad_WebStore_Back", true, false, null, true, 24)
        // Wraps the real finish as a plain function value, so the coroutine below can call it
        // after this override has returned.
        val superFinish = { superFinish() }
        // MiscUtils.enabled works as a shared busy flag. While it is true, further finish calls do
        // nothing, so repeated calls neither start a second dialog nor finish twice.
        if (!MiscUtils.enabled) {
            // A mutable holder lets the coroutine read the dialog that is created here.
            val dialog = Ref.ObjectRef<ErrorDialog>()
            if (showInsert) {
                MiscUtils.enabled = true
                val showError = ErrorDialog(this).apply {
                    this.showError = false
                }
                dialog.element = showError
                // If showing the dialog fails, the flag is cleared so a later finish can try
                // again. The delayed step below still runs with the holder.
                try {
                    showError.show()
                } catch (th: Throwable) {
                    MiscUtils.enabled = false
                }
                // Launched in the app-wide scope rather than lifecycleScope, so it keeps running
                // after this activity goes away. DismissDialogDelayed receives the dialog holder
                // and the real finish.
                app.coroutines.CoroutineScopes.appScope().launch(
                    block = DismissDialogDelayed(dialog, superFinish, null) as suspend CoroutineScope.() -> Unit)
            } else {
                // With no ad, the flag is cleared and the activity finishes at once.
                MiscUtils.enabled = false
                superFinish.invoke()
            }
        }
    }

    fun superFinish() {
        // Calls BaseActivity.finish directly, skipping the ad and dialog steps in the override.
        super<BaseActivity>.finish()
    }

    companion object {
        /** Opens the web-site directory (the speed dial's "add sites" tile). */
        @JvmStatic
        fun start(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, WebsitesActivity::class.java))
        }

        @DrawableRes
        @JvmStatic
        fun iconForIndex(activity: WebsitesActivity, index: Int): Int {
            // Indexes 0 to 4 each map to their own icon. Every other value, negative ones
            // included, falls back to the comics icon.
            return when (index) {
                0 -> R.drawable.day_favicon_movies
                1 -> R.drawable.day_favicon_drama
                2 -> R.drawable.day_favicon_anime
                3 -> R.drawable.day_favicon_shorts
                4 -> R.drawable.day_favicon_novels
                else -> R.drawable.day_favicon_comics
            }
        }
    }
}
