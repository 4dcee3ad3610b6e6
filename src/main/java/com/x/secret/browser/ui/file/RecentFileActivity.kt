/*
 * Runs the recent-files screen: it builds a view binding by looking up required child views, wires
 * the back icon, pull-to-refresh and the file list, and observes the page state and selected count
 * in FileListViewModel. initViews turns on ProviderConfigManager.collectFiles and starts a refresh
 * coroutine; initData sets up the views and starts two loading coroutines on the activity
 * lifecycle. Results come back through updateList, which switches between the list and the empty
 * view and updates the count label. Back presses go through showInsert and InsertAdState before
 * the activity finishes.
 */
package com.x.secret.browser.ui.file

import app.player.recentFileLoadCoroutine
import app.player.recentFileRefreshCoroutine
import app.core.DismissDialogDelayed
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.x.secret.browser.ui.widget.VectorImageView
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import app.download.ViewFinder
import app.ui.binding.RecentFileBinding
import kotlinx.coroutines.launch
import app.player.FileListViewModel
import app.player.FunctionObserver
import app.player.ProviderConfigManager
import app.player.RecentFileAdapter
import app.player.RecentFileCallback
import app.player.loadRecentFiles
import app.util.CursorUtil
import app.bridge.onEnd
import app.ads2.showInsert
import loading.AdLoadingState as InsertAdState
import app.math2.MiscUtils2
import app.push2.PushNotifier2 as AppEnv
import app.coroutines.CoroutineScopes
import app.popup2.ListPopup

class RecentFileActivity : BaseActivity<ViewBinding, ViewModel>() {

    val spacing = MiscUtils2.convertDimension("getDisplayMetrics(...)", 1, 42f).toInt()

    override fun createViewModel(): ViewModel {
        return ViewModelProvider(this).get(FileListViewModel::class.java)
    }

    private val itemMap = HashMap<String, Any>()

    val cornerRadius = ViewFinder.dpToPx(8)

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558457, null, false)
        // Bind the required child views; the id of the first missing one is reported
        var missingId = 2131362959
        // Views are checked in a fixed order and missingId moves forward before each check, so on
        // failure it still holds the id of the view that was absent.
        val ivBack = ViewFinder.findChildView(2131362959, view) as AppCompatImageView?
        if (ivBack != null) {
            missingId = 2131362983
            if ((ViewFinder.findChildView(2131362983, view) as VectorImageView?) != null) {
                missingId = 2131363149
                val llEmpty = ViewFinder.findChildView(2131363149, view) as LinearLayoutCompat?
                if (llEmpty != null) {
                    missingId = 2131363658
                    val rvFiles = ViewFinder.findChildView(2131363658, view) as RecyclerView?
                    if (rvFiles != null) {
                        missingId = 2131363665
                        val swipeRefresh = ViewFinder.findChildView(2131363665, view) as SwipeRefreshLayout?
                        if (swipeRefresh != null) {
                            missingId = 2131363854
                            val tvCount = ViewFinder.findChildView(2131363854, view) as TextView?
                            if (tvCount != null) {
                                missingId = 2131363915
                                if ((ViewFinder.findChildView(2131363915, view) as TextView?) != null) {
                                    missingId = 2131364066
                                    if ((ViewFinder.findChildView(2131364066, view) as TextView?) != null) {
                                        // Eight views must exist, but the binding keeps only the
                                        // root and five of them; the other three are checked for
                                        // presence only. The root must be a ConstraintLayout or
                                        // the cast throws.
                                        return RecentFileBinding(
                                            view as ConstraintLayout, ivBack, llEmpty, rvFiles, swipeRefresh,
                                            tvCount
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {

        @JvmStatic
        fun updateList(activity: RecentFileActivity, list: ArrayList<Any>) {
            // An empty list shows the empty view, clears the adapter contents and stops the
            // refresh indicator; the count label is left as it was.
            if (list.size == 0) {
                (activity.binding as RecentFileBinding).llEmpty.visibility = View.VISIBLE
                val emptyAd = (activity.binding as RecentFileBinding).rvFiles.adapter
                if (emptyAd is RecentFileAdapter) {
                    emptyAd.submitList(list)
                }
                (activity.binding as RecentFileBinding).swipeRefresh.isRefreshing = false
            } else {
                (activity.binding as RecentFileBinding).llEmpty.visibility = View.GONE
                val ad = (activity.binding as RecentFileBinding).rvFiles.adapter
                if (ad is RecentFileAdapter) {
                    ad.submitList(list)
                }
                // A positive pending count shows as a plus label, for example 3 becomes "+3"; zero
                // or less hides the label.
                val pendingUpdateCount = (activity.viewModel as FileListViewModel).pendingCount
                if (pendingUpdateCount > 0) {
                    (activity.binding as RecentFileBinding).tvCount.visibility = View.VISIBLE
                    (activity.binding as RecentFileBinding).tvCount.text = "+$pendingUpdateCount"
                } else {
                    (activity.binding as RecentFileBinding).tvCount.visibility = View.GONE
                }
                (activity.binding as RecentFileBinding).swipeRefresh.isRefreshing = false
            }
        }
    }


    /**
     * Swipe refresh also calls this, so each pull starts another refresh coroutine. That coroutine
     * runs on the main scope, not lifecycleScope, so it is not cancelled when the activity is
     * destroyed.
     */
    override fun initViews() {
        //启动文件收集
        ProviderConfigManager.collectFiles = true
        CoroutineScopes.mainScope().launch { recentFileRefreshCoroutine(this@RecentFileActivity) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The flag is true in light mode and is passed to adjustSp with the window.
        val b = !AppEnv.isDarkMode()
        CursorUtil.adjustSp(window, b)
        CursorUtil.adjustSpColor(this, getColor(2131099757))

        //设置TitleBar高度
        (binding as RecentFileBinding).root.setPadding(0, CursorUtil.statusBarHeight(), 0, 0)

        //返回
        (binding as RecentFileBinding).ivBack.onEnd(RecentFileCallback(this, 0))

        //刷新
        (binding as RecentFileBinding).swipeRefresh.setOnRefreshListener { initViews() }
        //刷新颜色
        (binding as RecentFileBinding).swipeRefresh.setColorSchemeResources(2131099776)

        (binding as RecentFileBinding).apply {
            //视频列表
            rvFiles.adapter = RecentFileAdapter(this@RecentFileActivity)
        }

        //监听界面状态
        (viewModel as FileListViewModel).pageState.observe(this, FunctionObserver(1, RecentFileCallback(this, 1)))

        //选中个数
        (viewModel as FileListViewModel).selectedCount.observe(this, FunctionObserver(1, RecentFileCallback(this, 2)))

        // Both loading coroutines run on lifecycleScope and are cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { recentFileLoadCoroutine(this@RecentFileActivity) }

        lifecycleScope.launch { loadRecentFiles(this@RecentFileActivity) }
    }

    /**
     * Whatever popup is stored here is dismissed in onDestroy.
     */
    var progressDialog: ListPopup? = null

    /** Shows the given files (or the empty view when there are none). */
    fun updateList(list: List<Any>) = updateList(this, ArrayList(list))

    /**
     * While InsertAdState.isShowing is true, a back press does nothing. Otherwise, when showInsert
     * returns true, the flag is set and an ErrorDialog is shown. The dialog and the real back
     * action are then handed to DismissDialogDelayed on the app scope. When showInsert returns
     * false, the flag is cleared and the activity goes back at once.
     */
    override fun onBackPressed() {
        val r = showInsert(this, "File_Back_Insert", false, false, null, true)
        val action: () -> Unit = { super.onBackPressed() }
        if (!InsertAdState.isShowing) {
            if (r) {
                InsertAdState.isShowing = true
                val dialog = ErrorDialog(this)
                dialog.setCanceledOnTouchOutside(false)
                try {
                    dialog.show()
                } catch (e: Throwable) {
                    // A failed show clears the flag so later back presses are not ignored.
                    InsertAdState.isShowing = false
                }
                CoroutineScopes.appScope().launch(block = DismissDialogDelayed(kotlin.jvm.internal.Ref.ObjectRef<Any?>().also { it.element = dialog }, action))
            } else {
                InsertAdState.isShowing = false
                action.invoke()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog?.dismiss()
    }
}
