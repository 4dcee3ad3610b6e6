/*
 * Shows the files of one category, picked by an integer that arrives with the launching intent.
 * openCategory starts the screen with that integer. initData reads it back, sets the title and a
 * grid or list layout, wires the back button and the view model's selectedCount and pageState
 * observers, and starts two loading coroutines on the lifecycle scope. initViews runs again on
 * every onResume and launches a VideoListSyncTask for the same category in the view model's scope.
 * updateView and showPopupMenu reach views through getBinding, which needs createBinding to have
 * succeeded first.
 */
package com.x.secret.browser.ui.file

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.lifecycle.BaseActivity
import app.ui.binding.FileCategoryBinding
import com.x.secret.browser.R
import app.coroutines.CoroutineScopes
import app.bridge.ViewExtensions
import app.player.FileCategoryClickHandler
import app.player.FileCategoryListUpdater
import app.player.fileCategoryLoadCoroutine
import app.player.loadFileCategory
import app.player.FileListViewModel
import app.player.FunctionObserver
import app.player.ItemActionHandler
import files.SpacingItemDecoration
import app.player.VideoListSyncTask
import androidx.viewbinding.ViewBinding
import app.filetype.FileItem
import app.popup2.ListPopup
import app.push2.PushNotifier2
import app.util.CursorUtil
import app.math2.MiscUtils2
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.lifecycleScope

class FileCategoryActivity : BaseActivity<FileCategoryBinding, ViewModel>() {

    companion object {
        /** Opens the list of one file category (categoryType, read back in initData). */
        fun openCategory(categoryType: Int, context: android.content.Context) {
            val intent = android.content.Intent(context, FileCategoryActivity::class.java)
            // initData reads this same key, and a missing extra there falls back to 0.
            intent.putExtra("KEY_CATEGORY_TYPE", categoryType)
            context.startActivity(intent)
        }

        /**
         * A tag of 0 hides the list and shows the empty layout with its text and a per-category
         * icon; any other tag does the reverse. A categoryType outside 0 to 5 leaves the icon
         * unchanged.
         */
        fun updateView(activity: FileCategoryActivity, tag: Int) {
            if (tag == 0) {
                // show empty view
                val binding = getBinding(activity)
                binding.emptyLayout.visibility = View.VISIBLE
                binding.emptyText.setText(R.string.empty_play_list)
                binding.swipeRefresh.visibility = View.GONE
                when (activity.categoryType) {
                    0 -> binding.ivIcon.setImageResource(2131231945)
                    1 -> binding.ivIcon.setImageResource(2131231948)
                    2 -> binding.ivIcon.setImageResource(2131231944)
                    3 -> binding.ivIcon.setImageResource(2131231942)
                    4 -> binding.ivIcon.setImageResource(2131231946)
                    5 -> binding.ivIcon.setImageResource(2131231943)
                }
            } else {
                getBinding(activity).emptyLayout.visibility = View.GONE
                getBinding(activity).swipeRefresh.visibility = View.VISIBLE
            }
        }

        /**
         * This force-unwraps the base class binding, so calling it before the binding exists
         * throws.
         */
        fun getBinding(activity: FileCategoryActivity): FileCategoryBinding {
            return activity.binding!! as FileCategoryBinding
        }

        /**
         * Builds a two-entry menu, ringtone and file name, and sets as onDismiss an
         * ItemActionHandler that receives the popup, the same list and the item.
         */
        fun showPopupMenu(activity: FileCategoryActivity, item: FileItem, v: View) {
            val list = arrayListOf(
                *arrayOf(activity.getString(R.string.set_ringtone),
                    activity.getString(R.string.prop_file_name)))

            val popup = ListPopup(activity, list)
            popup.onDismiss =
                ItemActionHandler(popup, list, activity, item, 0)

            // location[1] is the top y of v on screen. Below the middle of the display the menu
            // uses showAt; otherwise it drops down under v. For example, on a 2000 px display a
            // view at y 1200 uses showAt and one at y 600 uses showAsDropDown.
            val location = IntArray(2)
            v.getLocationOnScreen(location)

            if (location[1] > activity.resources.displayMetrics.heightPixels / 2) {
                popup.showAt(v)
            } else {
                popup.showAsDropDown(v)
            }
        }

    }

    val spacing = MiscUtils2.convertDimension("getDisplayMetrics(...)", 1, 42f).toInt()
    /**
     * This stays 0 until initData sets it, and 0 is also the value used when the extra is absent.
     */
    var categoryType = 0

    override fun createViewModel(): ViewModel {
        // Callers cast viewModel back to FileListViewModel, so this type must not change on its
        // own.
        return ViewModelProvider(this).get(FileListViewModel::class.java)
    }

    override fun createBinding(): FileCategoryBinding {
        // Each required view is looked up in a fixed order, and the first one not found ends the
        // chain.
        val view = layoutInflater.inflate(R.layout.activity_file_category_image, null, false)
        // id holds the view currently looked up so a missing one can be reported
        var id = 2131362959
        val ivBack = ViewFinder.find(id, view) as AppCompatImageView?
        if (ivBack != null) {
            id = 2131362983
            val ivIcon = ViewFinder.find(id, view) as AppCompatImageView?
            if (ivIcon != null) {
                id = 2131363149
                val emptyLayout = ViewFinder.find(id, view) as LinearLayoutCompat?
                if (emptyLayout != null) {
                    id = 2131363211
                    // This layout is only checked for presence and is not passed to the binding.
                    if ((ViewFinder.find(id, view) as LinearLayoutCompat?) != null) {
                        id = 2131363658
                        val recyclerView = ViewFinder.find(id, view) as RecyclerView?
                        if (recyclerView != null) {
                            id = 2131363749
                            val swipeRefresh = ViewFinder.find(id, view) as SwipeRefreshLayout?
                            if (swipeRefresh != null) {
                                id = 2131363915
                                val emptyText = ViewFinder.find(id, view) as TextView?
                                if (emptyText != null) {
                                    id = 2131364066
                                    val titleText = ViewFinder.find(id, view) as TextView?
                                    if (titleText != null) {
                                        return FileCategoryBinding(
                                            view as LinearLayoutCompat, ivBack, ivIcon, emptyLayout,
                                            recyclerView, swipeRefresh, emptyText, titleText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only after a lookup returned null. id still holds that view's ID, so the
        // message names the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        val vm = viewModel as FileListViewModel
        val tag = categoryType
        // The category is copied into tag before launch. Because onResume calls this method, each
        // return to the screen starts another sync.
        CoroutineScopes.scopeOf(vm).launch { VideoListSyncTask(tag, vm).sync() }
    }

    override fun onResume() {
        super.onResume()
        initViews()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Dark status-bar text is requested only when the app is not in dark mode.
        val useBlackTextColor = PushNotifier2.isDarkMode().not()
        CursorUtil.setLightStatusBar(window, useBlackTextColor)
        CursorUtil.setStatusBarColor(this, getColor(R.color.app_bar_color))

        // Adjust root padding for status bar
        val topInset = CursorUtil.getStatusBarHeight()
        getBinding(this).root.setPadding(0, topInset, 0, 0)

        // This must run before the title and layout choices below, since they branch on
        // categoryType.
        categoryType = intent.getIntExtra("KEY_CATEGORY_TYPE", 0)
        // Category 3 and any unknown value fall through to the else title.
        val headerStringRes = when (categoryType) {
            0 -> 2131821342
            1 -> 2131821205
            2 -> 2131820590
            4 -> 2131820591
            5 -> 2131820592
            else -> 2131820589
        }
        getBinding(this).titleText.setText(headerStringRes)

        // Categories 0 and 1 get a four-column grid with spacing decoration; every other category
        // gets a vertical list.
        if (categoryType == 0 || categoryType == 1) {
            getBinding(this).recyclerView.layoutManager = GridLayoutManager(this, 4)
            val dividerItemDecoration = SpacingItemDecoration()
            getBinding(this).recyclerView.addItemDecoration(dividerItemDecoration)
        } else {
            getBinding(this).recyclerView.layoutManager = LinearLayoutManager(this)
        }

        ViewExtensions.setClickListener(getBinding(this).ivBack, FileCategoryClickHandler(this, 0))

        val viewModel = viewModel as FileListViewModel
        // Both observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel.selectedCount.observe(this,
            FunctionObserver(0, FileCategoryClickHandler(this, 1)))

        viewModel.pageState.observe(this,
            FunctionObserver(0, FileCategoryListUpdater(this)))

        // The two loaders run in separate coroutines that end with the activity, and nothing here
        // orders one after the other.
        this.lifecycleScope.launch { fileCategoryLoadCoroutine(this@FileCategoryActivity) }

        this.lifecycleScope.launch { loadFileCategory(this@FileCategoryActivity) }

        // updateView can show this layout, but the pull-to-refresh gesture stays off.
        getBinding(this).swipeRefresh.isEnabled = false
    }

}
