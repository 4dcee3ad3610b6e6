/*
 * Base screen for pages that show a news list. It inflates a fixed layout, uses a LoadingState
 * view model, and lazily creates one NewsListAdapter whose rows come from that view model's live
 * data. initViews starts three jobs: the category request that feeds the live data, a one-time
 * end-provider check, and a delayed notification refresh. A back press goes through AdManager,
 * sometimes with a dialog first, before the platform back behaviour runs via AdapterFactory mode
 * 1. Subclasses supply only pageName and pageTag, because the lifecycle overrides are final.
 */
package app.browser

import ads.AdManager
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.lifecycle.BaseActivity as BindingActivity
import app.lifecycle.ErrorDialog
import bidding.BidAdListener
import bindings.ActivityBinding
import app.bookmark.FunctionObserverAdapter
import app.bridge.ViewExtensions
import app.garbage.GarbageCleaner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.x.secret.browser.R
import app.core.AppUiUtilsKt
import app.core.DismissDialogDelayed
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.news.list.NewsListAdapter
import app.math2.MiscUtils
import app.coroutines.CoroutineScopes
import app.util.CursorUtil
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import java.util.HashSet

 abstract class BaseActivity : BindingActivity<ViewBinding, ViewModel>() {
    /**
     * The adapter is built on the first read of adapter, and building it reads binding through
     * AdapterFactory mode 0. It must not be read before createBinding has run. SYNCHRONIZED means
     * concurrent first reads still create a single instance.
     */
    private val adapterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AdapterFactory(this, 0)() as NewsListAdapter
    }

    /**
     * endProviderChecker sets this when a finish ad is already loaded. onResume clears it before
     * calling requestPinWidget, and initData resets it.
     */
    var pendingStatusBarUpdate = false

    /**
     * The view model is always the LoadingState from ViewModelProvider, so other code casts
     * viewModel to LoadingState without checking.
     */
    final override fun createViewModel(): ViewModel {
        val viewModelProvider = ViewModelProvider(this)
        return viewModelProvider.get(LoadingState::class.java) as LoadingState
    }

    /**
     * Passed to AdManager.showInsert as the page identifier when the user presses back.
     */
    abstract val pageName: String

    /**
     * Copied into the adapter's placementId in initData.
     */
    abstract val pageTag: String

    val adapter: NewsListAdapter
        get() = adapterLazy.value

    // Inflates the layout and binds its views, failing on the first required view that is missing
    final override fun createBinding(): ViewBinding {
        val root = layoutInflater.inflate(R.layout.activity_base, null, false)

        // missingId is set before each lookup, so when a lookup returns null it still holds that
        // view's id. For example, if fab_up is absent the chain stops there and the exception
        // names fab_up.
        var missingId = R.id.appbar
        var appbar = ViewFinder.findChildViewById(R.id.appbar, root) as AppBarLayout?
        if (appbar != null) {
            missingId = R.id.back_container
            var backContainer = ViewFinder.findChildViewById(R.id.back_container, root) as Button?
            if (backContainer != null) {
                missingId = R.id.base_layout
                var baseLayout = ViewFinder.findChildViewById(R.id.base_layout, root) as ConstraintLayout?
                if (baseLayout != null) {
                    missingId = R.id.base_menu_layout
                    var menuLayout = ViewFinder.findChildViewById(R.id.base_menu_layout, root) as ConstraintLayout?
                    if (menuLayout != null) {
                        missingId = R.id.fab_up
                        var fabUp = ViewFinder.findChildViewById(R.id.fab_up, root) as FloatingActionButton?
                        if (fabUp != null) {
                            missingId = R.id.icon_menu
                            var iconMenu = ViewFinder.findChildViewById(R.id.icon_menu, root) as AppCompatImageView?
                            if (iconMenu != null) {
                                missingId = R.id.iv_back
                                var ivBack = ViewFinder.findChildViewById(R.id.iv_back, root) as AppCompatImageView?
                                if (ivBack != null) {
                                    missingId = R.id.iv_title_back
                                    var ivTitleBack =
                                        ViewFinder.findChildViewById(R.id.iv_title_back, root) as AppCompatImageView?
                                    if (ivTitleBack != null) {
                                        missingId = R.id.recyclerview
                                        var recyclerview =
                                            ViewFinder.findChildViewById(R.id.recyclerview, root) as RecyclerView?
                                        if (recyclerview != null) {
                                            missingId = R.id.tv_collection
                                            var tvCollection = ViewFinder.findChildViewById(R.id.tv_collection, root) as TextView?
                                            if (tvCollection != null) {
                                                missingId = R.id.tv_download
                                                var tvDownload = ViewFinder.findChildViewById(R.id.tv_download, root) as TextView?
                                                if (tvDownload != null) {
                                                    missingId = R.id.tv_score
                                                    var tvScore = ViewFinder.findChildViewById(R.id.tv_score, root) as TextView?
                                                    if (tvScore != null) {
                                                        missingId = R.id.tv_title
                                                        var tvTitle = ViewFinder.findChildViewById(R.id.tv_title, root) as AppCompatTextView?
                                                        if (tvTitle != null) {
                                                            val binding = ActivityBinding(
                                                                root as ConstraintLayout,
                                                                backContainer,
                                                                baseLayout,
                                                                fabUp,
                                                                ivBack,
                                                                ivTitleBack,
                                                                recyclerview,
                                                                tvCollection,
                                                                tvDownload,
                                                                tvScore,
                                                                tvTitle
                                                            )
                                                            return binding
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its resource name for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The observer is registered before the request starts, so each emission reaches
     * BrowseCallback mode 1, which submits the list to the adapter.
     */
    final override fun initViews() {
        val liveData = (viewModel as LoadingState).stateLiveData
        val callback = BrowseCallback(this, 1)
        liveData.observe(this, FunctionObserverAdapter(13, callback))

        val state = viewModel as LoadingState
        // The request runs on IO in AppUiUtilsKt.scope rather than in the activity's
        // lifecycleScope.
        AppUiUtilsKt.scope.launch(Dispatchers.IO) {
            requestCoroutine(state)
        }

        // Tied to this activity's lifecycle, since endProviderChecker writes
        // pendingStatusBarUpdate or calls requestPinWidget with this activity.
        lifecycleScope.launch {
            endProviderChecker()
        }

        CoroutineScopes.global().launch {
            baseEndLogger()
        }
    }

    final override fun onBackPressed() {
        // The Boolean that showInsert returns for a back press decides whether a dialog appears
        // before leaving.
        val show = AdManager.showInsert(this, pageName, isBackPress = true)
        // Deferred so it can run either at once or after the dialog. AdapterFactory mode 1 shows
        // the ad again and calls the platform onBackPressed only while the activity is alive.
        val callback: () -> Unit = { AdapterFactory(this, 1)() }
        // Ignored while an earlier back press is still waiting on its dialog
        if (!MiscUtils.enabled) {
            // The Ref lets the launched DismissDialogDelayed job reach the dialog created below.
            val dialogRef = Ref.ObjectRef<ErrorDialog>()
            if (show) {
                // The flag is raised before the dialog shows, so further back presses are ignored.
                // Here it is cleared again only if show throws.
                MiscUtils.enabled = true
                val dialog = ErrorDialog(this)
                dialog.showError = false
                dialogRef.element = dialog
                try {
                    dialog.show()
                } catch (e: Throwable) {
                    MiscUtils.enabled = false
                }
                CoroutineScopes.global().launch(block = DismissDialogDelayed(dialogRef, callback, null))
            } else {
                // With no dialog, the flag is cleared and the back action runs at once.
                MiscUtils.enabled = false
                callback()
            }
        }
    }

    final override fun onDestroy() {
        // Each ad in the adapter's shownAds set is destroyed; a null set or a null element is
        // skipped.
        val shownAds = adapter.shownAds
        val adSet = shownAds as HashSet<*>?
        adSet?.forEach {
            (it as BidAdListener?)?.destroy()
        }
        // The activity reference is dropped before super.onDestroy, so the adapter no longer holds
        // this screen.
        adapter.activity = null
        super.onDestroy()
    }

    final override fun onResume() {
        super.onResume()

        val adapter = this.adapter
        // A value of -1 means no row is marked; otherwise the marked row is redrawn once and the
        // mark is reset. For example, selectedPosition 4 triggers notifyItemChanged(4) and then
        // becomes -1.
        val selectedPosition = adapter.selectedPosition.takeIf { it != -1 }
        if (selectedPosition != null) {
            val pos = selectedPosition
            // A failure while notifying is ignored, and the mark is still reset.
            try {
                adapter.notifyItemChanged(pos)
            } catch (e: Throwable) {
            }
            adapter.selectedPosition = -1
        }
        // requestPinWidget runs at most once for each time endProviderChecker sets the flag.
        val state = pendingStatusBarUpdate
        if (state) {
            pendingStatusBarUpdate = false
            GarbageCleaner.requestPinWidget(this)
        }
    }

    /**
     * Styles the status bar, pads the root below it, attaches the shared adapter and wires the
     * title-back and scroll-up buttons.
     */
    override fun initData(bundle: Bundle?) {
        pendingStatusBarUpdate = false
        CursorUtil.setStatusBarColor(window, ContextCompat.getColor(applicationContext, R.color.day_white))
        CursorUtil.setLightStatusBar(window, false)

        val logTag = javaClass.name
        // A shared counter that goes up by one on each initData call.
        app.util.BrowserHelpers.resumedScreens++
        val binding = this.binding!! as ActivityBinding
        val i2 = CursorUtil.statusBarHeight()
        // The top padding equals the status bar height, so the content starts below it.
        binding.root.setPadding(0, i2, 0, 0)

        // The first read of adapter happens here and creates it, which reads binding through
        // AdapterFactory.
        adapter.placementId = pageTag
        adapter.activity = this
        binding.recyclerview.setAdapter(adapter)

        // BrowseCallback mode 2 makes this click act as a back press; mode 3 on fabUp scrolls the
        // list to the top.
        ViewExtensions.setClickListener(
            binding.ivTitleBack,
            BrowseCallback(this, 2)
        )
        val fabUp = binding.fabUp
        if (fabUp != null) {
            ViewExtensions.setClickListener(
                fabUp,
                BrowseCallback(this, 3)
            )
        }
    }

    /**
     * Gives AdapterFactory access to the platform back behaviour, which this class's onBackPressed
     * overrides, through callSuperBackPressed.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    companion object {
        @JvmStatic
        fun callSuperBackPressed(activity: BaseActivity) {
            activity.superOnBackPressed()
        }
    }
}
