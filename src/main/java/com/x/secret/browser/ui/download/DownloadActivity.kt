/*
 * Shows the download list with search, a clear control, and back handling that may show an
 * interstitial ad first. createBinding builds the view binding, and initViews sets up the
 * RecyclerView and starts loadDownloads. initData styles the status bar, stores false under the
 * download red-dot key and launches five lifecycle-bound coroutines. deleteRequested is the state
 * shared between onActivityResult and finish. It is copied to DownloadTabFragment.redotPending
 * whenever the activity finishes.
 */
package com.x.secret.browser.ui.download

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ads2.AdManager
import app.bridge.onPerformClick
import app.coroutines.CoroutineScopes
import app.core.DismissDialogDelayed
import app.core.KeyValueStore
import app.core4.DownloadFile
import androidx.lifecycle.ViewModelProvider
import app.dialog.ConfirmDialog
import app.download.ViewFinder
import app.download2.ActivityLifecycleWaitCoroutine
import app.download2.ClearListClickListener
import app.download2.DownloadActionLambda
import app.download2.DownloadActivityLifecycleJob
import app.download2.observeActivity
import app.download2.DownloadActivityStartJob
import app.download2.DownloadAdapter2
import app.download2.DownloadEventSubscription
import app.download2.DownloadViewModel
import app.download2.loadDownloads
import app.download2.ResumeDownloadAction
import app.popup.DropdownPopup
import app.lifecycle.BaseActivity
import app.lifecycle.ErrorDialog
import android.util.TypedValue
import android.content.res.Resources
import android.content.Context
import app.math2.MiscUtils
import app.util.CursorUtil
import common.ThemeState
import app.ui.binding.DownloadActivityBinding
import com.x.secret.browser.ui.home.widget.SearchContentBar
import com.x.secret.browser.ui.widget.VectorImageView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 下载activity
 */
class DownloadActivity : BaseActivity<DownloadActivityBinding, DownloadViewModel>() {

    override fun createViewModel(): DownloadViewModel {
        return ViewModelProvider(this).get(DownloadViewModel::class.java)
    }

    /**
     * Each lookup sets id first, so the exception names the first missing view. Four views are
     * only checked for presence and are not passed into the binding. The root is cast to
     * RelativeLayout once the list view is found.
     */
    override fun createBinding(): DownloadActivityBinding {
        val view = layoutInflater.inflate(2131558437, null, false)
        var id = 2131362598
        val recyclerView = ViewFinder.find(2131362598, view) as RecyclerView?
        if (recyclerView != null) {
            val root = view as RelativeLayout
            id = 2131362978
            val ivDelete = ViewFinder.find(2131362978, view) as VectorImageView?
            if (ivDelete != null) {
                id = 2131362983
                if (ViewFinder.find(2131362983, view) as VectorImageView? != null) {
                    id = 2131362988
                    val ivGoBack = ViewFinder.find(2131362988, view) as VectorImageView?
                    if (ivGoBack != null) {
                        id = 2131363149
                        val actionLayout = ViewFinder.find(2131363149, view) as LinearLayoutCompat?
                        if (actionLayout != null) {
                            id = 2131363212
                            val titleLayout = ViewFinder.find(2131363212, view) as LinearLayoutCompat?
                            if (titleLayout != null) {
                                id = 2131363693
                                val searchBar = ViewFinder.find(2131363693, view) as SearchContentBar?
                                if (searchBar != null) {
                                    id = 2131363915
                                    if (ViewFinder.find(2131363915, view) as TextView? != null) {
                                        id = 2131364023
                                        if (ViewFinder.find(2131364023, view) as TextView? != null) {
                                            id = 2131364185
                                            if (ViewFinder.find(2131364185, view) as LinearLayoutCompat? != null) {
                                                return DownloadActivityBinding(
                                                    root,
                                                    recyclerView,
                                                    ivDelete,
                                                    ivGoBack,
                                                    actionLayout,
                                                    titleLayout,
                                                    searchBar
                                                )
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
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    var dropdownPopup: DropdownPopup? = null
    /**
     * Set to true in onActivityResult and copied to DownloadTabFragment.redotPending in finish.
     */
    @JvmField
    var deleteRequested = false

    /**
     * The flag is copied after super.finish, so every exit through finish publishes its current
     * value, including the one in onActivityResult.
     */
    override fun finish() {
        super.finish()
        DownloadTabFragment.redotPending = deleteRequested
    }

    override fun initViews() {
        binding!!.actionLayout.visibility = View.GONE

        val downloadListAdapter = DownloadAdapter2(this)
        val manager = LinearLayoutManager(this)
        binding!!.recyclerView.apply {
            layoutManager = manager
            // Turning off change animations makes changed rows update in place instead of
            // cross-fading. The as? cast leaves other animator types untouched.
            itemAnimator?.let { (it as? SimpleItemAnimator)?.supportsChangeAnimations = false }
            adapter = downloadListAdapter
        }

        // 加载下载记录
        CoroutineScopes.scope.launch { loadDownloads(viewModel) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 设置控制栏填充
        binding!!.titleLayout.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)
        CursorUtil.setStatusBarColor(this, getColor(2131099757))
        CursorUtil.setStatusBarLight(
            this.window,
            !ThemeState.isDarkMode()
        )

        // Stores false under KEY_DOWNLOAD_REDOT each time this list is opened.
        KeyValueStore.putValue(false, "KEY_DOWNLOAD_REDOT")

        // 设置搜索监听
        binding!!.searchBar.onSearchText = DownloadActionLambda(this, 0)

        // 启动下载事件监听
        lifecycleScope.launch { ActivityLifecycleWaitCoroutine(this@DownloadActivity).run() }

        lifecycleScope.launch { this@DownloadActivity.observeActivity() }

        lifecycleScope.launch { DownloadActivityLifecycleJob(this@DownloadActivity)() }

        lifecycleScope.launch { DownloadActivityStartJob(this@DownloadActivity)() }

        lifecycleScope.launch { DownloadEventSubscription(this@DownloadActivity).subscribe() }

        // 设置点击事件
        binding!!.ivDelete.onPerformClick(ClearListClickListener(this))
        // SRC_IN tints the icon's opaque pixels with the colour and keeps their alpha.
        binding!!.ivDelete.setColorFilter(getColor(2131100570), PorterDuff.Mode.SRC_IN)
        binding!!.ivGoBack.onPerformClick(
            DownloadActionLambda(
                this, 1
            )
        )
    }

    /**
     * The description string depends on whether item is null. The item and this activity go to
     * ResumeDownloadAction, which runs on confirm.
     */
    fun showDeleteConfirmDialog(item: DownloadFile?) {
        val dialog = ConfirmDialog()
        dialog.setTitleAndDesc(
            getString(2131821324), if ((item == null)) getString(2131821713) else getString(
                2131821719
            )
        )
        dialog.setButtonTexts(
            getString(2131821201), getString(
                2131821661
            )
        )
        dialog.onConfirm = ResumeDownloadAction(item, this)
        dialog.show(getSupportFragmentManager())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1001 is acted on. It sets deleteRequested and closes, so finish
        // publishes true to DownloadTabFragment.redotPending.
        if (resultCode == 1001) {
            this.deleteRequested = true

            finish()
        }
    }

    /**
     * showInsert is called on every press, before the guard is checked. MiscUtils.enabled works as
     * a shared guard: while it is true, the press is ignored entirely.
     */
    override fun onBackPressed() {
        val hasAd = AdManager.showInsert(
            this,
            "Ad_Download_List_Back",
            isBackPress = true
        )
        // Captures super.onBackPressed so it can run either later, through DismissDialogDelayed,
        // or right away.
        val backAction = { super.onBackPressed() }

        // 加载提示框显示期间忽略返回
        if (!MiscUtils.enabled) {
            // ObjectRef lets the coroutine block share the dialog reference with this method.
            val dialogRef = Ref.ObjectRef<ErrorDialog>()
            if (hasAd) {
                // The guard is set before the dialog shows, so repeated presses are dropped
                // meanwhile. If show throws, the guard is cleared again, but the delayed job is
                // still launched.
                MiscUtils.enabled = true
                val dialog = ErrorDialog(this)
                dialog.showError = false
                dialogRef.element = dialog
                try {
                    dialog.show()
                } catch (e: Throwable) {
                    MiscUtils.enabled = false
                }
                // DismissDialogDelayed gets the dialog holder and the back action. It runs on a
                // new scope from CoroutineScopes.create, not on lifecycleScope.
                CoroutineScopes.create().launch(block = DismissDialogDelayed(dialogRef, backAction))
            } else {
                // With no ad, back proceeds at once.
                MiscUtils.enabled = false
                backAction()
            }
        }
    }
    
    companion object {
        /**
         * 48 dp converted to pixels with the system display metrics and truncated, computed once
         * when the class is initialized. For example, density 2.625 gives 126.0, so 126.
         */
        @JvmField
        val DEFAULT_DIMENSION: Int = TypedValue.applyDimension(
            1, 48.0f,
            Resources.getSystem().displayMetrics
        ).toInt()

        /** The size list thumbnails are loaded at (DEFAULT_DIMENSION), under the name the rows use. */
        @JvmField
        val placeholder: Int = DEFAULT_DIMENSION

        /** Opens the downloads list. */
        @JvmStatic
        fun start(context: Context) {
            // launch and activity below both delegate here.
            context.startActivity(Intent(context, DownloadActivity::class.java))
        }

        @JvmStatic
        fun launch(context: Context) = start(context)

        @JvmStatic
        fun activity(context: Context) = start(context)

        /**
         * 获取binding实例
         */
        @JvmStatic
        fun getBinding(activity: DownloadActivity): DownloadActivityBinding {
            // Throws when binding is null.
            return activity.binding!!
        }
    }
}
