/*
 * Shows the download list tab in a RecyclerView whose adapter is a DownloadAdapter, wrapped by
 * QuickAdapterHelper with a trailing load-state adapter. initViews builds that list and restyles
 * the host. onViewReady attaches LiveData observers and five lifecycle coroutines. Each resume or
 * unhide goes through onPrepare, which restyles the window, may reset the list to the top, and
 * starts a refresh. Public fields such as loadingInProgress, pendingState, loadJob and the byte
 * counts hold state shared with the helper classes that receive the fragment. computeStorageUsage
 * splits the used storage into three media kinds and everything else.
 */
package com.x.secret.browser.ui.download

import app.analytics.AnalyticsReporter
import android.graphics.Bitmap
import android.os.Environment
import android.os.StatFs
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding as BaseBinding
import app.util.BrowserHelpers
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.MainActivity
import com.x.secret.browser.ui.website.SnappingEndLinearLayoutManager
import app.core.KeyValueStore
import com.chad.library.adapter4.QuickAdapterHelper
import app.lifecycle.BaseActivity
import app.core4.DownloadFile
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FragmentDownloadTabBinding
import app.dialog.ConfirmDialog
import app.util.CursorUtil
import app.download2.DownloadAdapter
import app.download2.DownloadTabClickHandler
import app.download2.DownloadTabLifecycleJob
import app.download2.DownloadTabLoadJob
import app.download2.observeTab
import app.download2.DownloadTabScrollListener
import app.download2.DownloadTabState
import app.download2.FetchDownloadsContinuation
import app.download2.FragmentHolder
import app.download2.FragmentLifecycleCoroutine
import app.download2.observeLifecycle
import app.download2.refreshDownloadsCoroutine
import app.player.FileListViewModel
import app.player.MediaFileCache
import app.state.TabStateBase as FooterAdapter
import kotlinx.coroutines.Job
import app.download2.DownloadListRefresher
import app.bookmark.FunctionObserverAdapter
import app.popup.DropdownPopup
import app.push2.PushNotifier2
import refresh.CompleteListener
import app.coroutines.CoroutineScopes
import app.datastore.DeferredAction
import app.download.ViewFinder
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

class DownloadTabFragment : BaseFragment<FragmentDownloadTabBinding, FileListViewModel>() {

    /**
     * Null until initViews runs; onPrepare refreshes the first item through it.
     */
    @JvmField
    var contentAdapter: DownloadAdapter? = null
    /**
     * Set in initViews. Its adapter, not contentAdapter itself, is what the RecyclerView shows.
     */
    var concatAdapter: QuickAdapterHelper? = null
    /**
     * relaunchLoad cancels any job held here before it starts a new one, so at most one load from
     * it runs at a time.
     */
    var loadJob: Job? = null
    var listState: DropdownPopup? = null
    /**
     * Cleared, along with loadingInProgress, when onPrepare performs a redot reset.
     */
    var pendingState: Triple<*, *, *>? = null
    /**
     * True once the enter event has been sent for the current visible period.
     */
    var pageEntered = false
    /**
     * Set before onPrepare launches a refresh, so later calls return early. In this class it is
     * cleared only in initViews and on a redot reset.
     */
    var loadingInProgress = false
    /**
     * Both byte counts are written by computeStorageUsage from StatFs.
     */
    var totalBytes = 0L
    var availableBytes = 0L
    var pendingScrollPosition = 0

    companion object {
        /**
         * Static, so one flag is shared by every instance. Like the stored KEY_DOWNLOAD_REDOT key,
         * it makes the next onPrepare reset the list, and it is then cleared.
         */
        @JvmField
        var redotPending = false

        /** The fragment's view model, for the Java coroutines that reset and update the tab. */
        @JvmStatic
        fun viewModelOf(fragment: DownloadTabFragment): FileListViewModel = fragment.viewModel
    }

    // Returns [other used space, audio, video, archive] in bytes.
    suspend fun computeStorageUsage(): ArrayList<Long> {
        // Measures the volume that holds the external storage directory.
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        val fs = StatFs(externalStorageDirectory.path)
        totalBytes = fs.totalBytes
        availableBytes = fs.availableBytes
        // loadSizes gives video, audio and archive in that order, while the result puts audio
        // before video.
        val list = MediaFileCache.loadSizes()
        val videoSize = (list[0] as Number).toLong()
        val audioSize = (list[1] as Number).toLong()
        val archiveSize = (list[2] as Number).toLong()
        // Counts everything used that is not one of the three media kinds. With 64 GB total, 20 GB
        // free, and 10, 2 and 1 GB of video, audio and archive, this gives 31 GB. It goes negative
        // if the cached sizes add up to more than the used space.
        val appSize = totalBytes - availableBytes - videoSize - audioSize - archiveSize
        val result = ArrayList<Long>()
        result.add(appSize)
        result.add(audioSize)
        result.add(videoSize)
        result.add(archiveSize)
        return result
    }

    fun relaunchLoad(list: ArrayList<*>) {
        val job = loadJob
        if (job != null) {
            // The old job is cancelled and dropped before the new one starts.
            job.cancel(null)
            loadJob = null
        }
        // lifecycleScope cancels this job when the fragment's lifecycle is destroyed; the list is
        // passed on with an unchecked cast.
        loadJob = this.lifecycleScope.launch { DownloadListRefresher(this@DownloadTabFragment, list as ArrayList<Any?>).refresh() }
    }

    override fun getSnapshot(): Bitmap? {
        // Throws if the view binding is not set.
        return BaseFragment.captureViewBitmap(binding!!.root)
    }

    override fun createViewModel(): FileListViewModel {
        return ViewModelProvider(this).get(FileListViewModel::class.java) as FileListViewModel
    }

    override fun createBinding(inflater: LayoutInflater): FragmentDownloadTabBinding {
        val view = layoutInflater.inflate(2131558835, null, false)
        // Each required child is looked up in turn; the ID of the first missing one is reported.
        var id = 2131363658
        val recyclerView = ViewFinder.findChildViewById(2131363658, view) as RecyclerView?
        if (recyclerView != null) {
            id = 2131363665
            val swipeRefresh = ViewFinder.findChildViewById(2131363665, view) as SwipeRefreshLayout?
            if (swipeRefresh != null) {
                id = 2131364066
                val tvTitle = ViewFinder.findChildViewById(2131364066, view) as TextView?
                if (tvTitle != null) {
                    return FragmentDownloadTabBinding(view as ConstraintLayout, recyclerView, swipeRefresh, tvTitle)
                }
            }
        }
        // id holds the lookup that failed. For example, if the SwipeRefreshLayout is missing, id
        // is 2131363665 here.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onPrepare() {
        // Nothing happens while the fragment is hidden or its host BaseActivity is paused. Any
        // exception in the body is swallowed, so only the steps done before it take effect.
        if (isHidden) return
        try {
            val act = activity
            if (act != null && (act as BaseActivity<*, *>).isPaused) return
            // A pending redot, in memory or stored, scrolls the list to the top and clears both
            // flags plus loadingInProgress. The reset therefore happens once, and the refresh
            // below can start.
            if (redotPending || KeyValueStore.getBoolean("KEY_DOWNLOAD_REDOT", false)) {
                redotPending = false
                loadingInProgress = false
                pendingState = null
                binding!!.recyclerView.scrollToPosition(0)
                KeyValueStore.putValue(false, "KEY_DOWNLOAD_REDOT")
            }
            val act2 = activity
            if (act2 is MainActivity) {
                // Only a MainActivity host gets the badge update and the window restyling.
                act2.updateDownloadBadge(true)
                val window = act2.window
                CursorUtil.setStatusBarLight(window, !PushNotifier2.isDarkMode())
                CursorUtil.setNavigationBarLight(act2.window, !PushNotifier2.isDarkMode())
                val window2 = act2.window
                val color = act2.getColor(R.color.blue_0078d4)
                // Int.MIN_VALUE is WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                // which the navigation bar color needs in order to take effect.
                window2.addFlags(Int.MIN_VALUE)
                window2.setNavigationBarColor(color)
            }
            // Redraws the first list item; does nothing before initViews has set the adapter.
            contentAdapter?.notifyItemChanged(0)

            if (loadingInProgress) return

            if (isDetached || isHidden) return

            // Set before the launch, so repeated resumes or unhides do not start a second refresh.
            // The refresh runs in the main scope, not in the fragment's lifecycleScope.
            loadingInProgress = true
            CoroutineScopes.mainScope().launch { refreshDownloadsCoroutine(this@DownloadTabFragment) }
        } catch (_: Exception) {
        }
    }

    override fun initData() {
    }

    override fun onViewReady() {
        // Both LiveData observers use the fragment as lifecycle owner; the two
        // DownloadTabClickHandlers are told apart by 9 and 10.
        viewModel.filteredItems.observe(this, FunctionObserverAdapter(2, DownloadTabClickHandler(this, 9)))
        viewModel.selectedCount.observe(this, FunctionObserverAdapter(2, DownloadTabClickHandler(this, 10)))

        // Five coroutines run in lifecycleScope, all cancelled when the fragment is destroyed.
        this.lifecycleScope.launch { FragmentLifecycleCoroutine(this@DownloadTabFragment) }
        this.lifecycleScope.launch { observeLifecycle(this@DownloadTabFragment) }
        this.lifecycleScope.launch { this@DownloadTabFragment.observeTab() }
        this.lifecycleScope.launch { DownloadTabLifecycleJob(this@DownloadTabFragment)() }
        this.lifecycleScope.launch { DownloadTabLoadJob(this@DownloadTabFragment)() }
    }

    override fun initViews(view: View) {
        // Cleared so that a newly built view can refresh on its first onPrepare.
        loadingInProgress = false
        val act = activity
        // With no live activity the list is never set up, and contentAdapter stays null.
        if (act == null || act.isFinishing || act.isDestroyed) return
        if (act is MainActivity) {
            val isDark = PushNotifier2.isDarkMode()
            CursorUtil.setStatusBarLight(act.window, !isDark)
            val base = CursorUtil.getStatusBarHeight()
            binding!!.root.setPadding(0, base, 0, 0)
        } else {
            // 8 is View.GONE, so outside MainActivity the title is removed from the layout.
            binding!!.tvTitle.setVisibility(8)
        }
        val className = DownloadTabFragment::class.java.name
        // Counted on every initViews call, not on each resume.
        BrowserHelpers.resumedScreens++
        AnalyticsReporter.trackEvent("XB_File_pg_enter")
        binding!!.swipeRefresh.setOnRefreshListener(CompleteListener(this, 3))
        binding!!.swipeRefresh.setColorSchemeResources(R.color.accent_8C00FF)

        val adapter = DownloadAdapter(this)
        contentAdapter = adapter
        val adapterState: FooterAdapter = DownloadTabState()
        // The footer's listener is a FragmentHolder built on this fragment.
        adapterState.listener = FragmentHolder(this)
        val config = ConcatAdapter.Config.DEFAULT
        // The helper chains the content adapter with the load-state adapter as a trailing footer,
        // so the list items come first and the footer last.
        val adapter2 = QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(adapterState).setConfig(config).build()
        concatAdapter = adapter2
        val manager = SnappingEndLinearLayoutManager(act)
        binding!!.recyclerView.layoutManager = manager
        binding!!.recyclerView.adapter = adapter2.adapter
        binding!!.recyclerView.addOnScrollListener(DownloadTabScrollListener(this))
        val anim = binding!!.recyclerView.itemAnimator as? SimpleItemAnimator
        // Turning off change animations keeps notifyItemChanged, as used in onPrepare, from
        // cross-fading the item.
        anim?.supportsChangeAnimations = false
    }

    /**
     * pageEntered keeps the enter event to once per visible period. It is cleared on hide and on
     * pause. Unhiding reports the same event name as resuming does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pageEntered = false
        } else {
            if (!pageEntered) {
                pageEntered = true
                AnalyticsReporter.trackEvent("XB_Download_pg_enter")
            }
            // Each unhide also runs onPrepare, which may start a refresh.
            onPrepare()
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag lets the next resume send the enter event again.
        pageEntered = false
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment sends no event, and onPrepare then returns at once.
        if (!isHidden && !pageEntered) {
            pageEntered = true
            AnalyticsReporter.trackEvent("XB_Download_pg_enter")
        }
        onPrepare()
    }

    fun showErrorDialog(file: DownloadFile?) {
        val confirmDialog = ConfirmDialog()
        val title = getString(R.string.error)
        // A null file selects the folder message instead of the file message.
        val desc = if (file == null) {
            getString(R.string.folder_not_exist_desc)
        } else {
            getString(R.string.file_not_exist_desc)
        }
        confirmDialog.setTitleAndDesc(title, desc)
        val confirmText = getString(R.string.confirm)
        val cancelText = getString(R.string.cancel)
        confirmDialog.setButtonTexts(confirmText, cancelText)
        // Confirm runs DeferredAction with 2, the file and this fragment.
        confirmDialog.onConfirm = { DeferredAction(2, file, this)() }
        val hostActivity = activity
        // Without a host activity the dialog is not shown.
        if (hostActivity != null) {
            val fragmentManager: FragmentManager = hostActivity.supportFragmentManager
            confirmDialog.show(fragmentManager)
        }
    }
}
