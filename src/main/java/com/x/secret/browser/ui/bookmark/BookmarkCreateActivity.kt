/*
 * Shows a form for editing a bookmark or folder. createBinding inflates the layout, checks each
 * required child view and wraps them in a binding. initViews reads a bookmark passed as JSON in
 * the "intent_bookmark" extra, fills the name and url fields, reshapes the form for a folder
 * versus a link, and works out whether the navigation list can take another entry; it then
 * attaches click and text listeners, which are handler objects told apart by an index.
 * updateSaveButton recomputes the save button's state from the current field contents. initViews,
 * initData and updateSaveButton all dereference binding with !!, so they rely on createBinding
 * having run first.
 */
package com.x.secret.browser.ui.bookmark

import app.lifecycle.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ActivityBookmarkCreateBinding
import app.bookmark.BlankInputFilter
import app.bookmark.BookmarkNameCoroutine
import app.bookmark.BookmarkTitleWatcher
import app.bookmark.BookmarkType
import app.bookmark.BookmarkCreateClickHandler as ClickHandler
import com.blankj.utilcode.util.GsonUtils
import com.x.secret.browser.R
import app.core.CreateBookmarkFolderViewModel
import app.core.NavigationManager
import app.bridge.setOnClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core4.BookmarkBean
import androidx.lifecycle.ViewModelProvider
import results.ActivityResultHandler
import app.util.CursorUtil
import app.push2.PushNotifier2 as ThemeManager
import app.download.ViewFinder

class BookmarkCreateActivity : BaseActivity<ActivityBookmarkCreateBinding, ViewModel>() {

    /**
     * Assigned in initViews, and its results go to ActivityResultHandler with index 1; reading it
     * before initViews throws UninitializedPropertyAccessException.
     */
    lateinit var folderLauncher: ActivityResultLauncher<Intent>
    /**
     * Stays null when the intent has no "intent_bookmark" extra, because Gson returns null for
     * null JSON.
     */
    var bookmark: BookmarkBean? = null
    /**
     * ViewModelProvider scopes the CreateBookmarkFolderViewModel to this activity, so the same
     * instance survives configuration changes; it is typed only as ViewModel.
     */
    override fun createViewModel(): ViewModel = ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)

    /**
     * Before each lookup, id is set to the view being checked, so a missing view leaves its own id
     * in id and the exception names it. Lookups stop at the first missing view. tvAddNavigation
     * and tvFolder are checked for presence but are not passed to the binding.
     */
    override fun createBinding(): ActivityBookmarkCreateBinding {
        val view = layoutInflater.inflate(R.layout.activity_bookmark_create, null, false)
        var id = R.id.btnSave
        val btnSave = ViewFinder.findChildViewById(R.id.btnSave, view) as Button?
        if (btnSave != null) {
            // The root must be a ConstraintLayout, or this cast throws. It is passed twice to the
            // binding constructor: once as the root and once as clRoot.
            val clRoot = view as ConstraintLayout
            id = R.id.edtName
            val edtName = ViewFinder.findChildViewById(R.id.edtName, view) as EditText?
            if (edtName != null) {
                id = R.id.edtUrl
                val edtUrl = ViewFinder.findChildViewById(R.id.edtUrl, view) as EditText?
                if (edtUrl != null) {
                    id = R.id.ivArrow
                    val ivArrow = ViewFinder.findChildViewById(R.id.ivArrow, view) as AppCompatImageView?
                    if (ivArrow != null) {
                        id = R.id.ivStart
                        val ivStart = ViewFinder.findChildViewById(R.id.ivStart, view) as AppCompatImageView?
                        if (ivStart != null) {
                            id = R.id.ivTitleBack
                            val ivTitleBack = ViewFinder.findChildViewById(R.id.ivTitleBack, view) as AppCompatImageView?
                            if (ivTitleBack != null) {
                                id = R.id.llAddNavigation
                                val llAddNavigation =
                                    ViewFinder.findChildViewById(R.id.llAddNavigation, view) as LinearLayoutCompat?
                                if (llAddNavigation != null) {
                                    id = R.id.llFolder
                                    val llFolder = ViewFinder.findChildViewById(R.id.llFolder, view) as LinearLayoutCompat?
                                    if (llFolder != null) {
                                        id = R.id.tvAddNavigation
                                        if ((ViewFinder.findChildViewById(R.id.tvAddNavigation, view) as TextView?) != null) {
                                            id = R.id.tvNavigationFull
                                            val tvNavigationFull =
                                                ViewFinder.findChildViewById(R.id.tvNavigationFull, view) as TextView?
                                            if (tvNavigationFull != null) {
                                                id = R.id.tvFolder
                                                if ((ViewFinder.findChildViewById(R.id.tvFolder, view) as TextView?) != null) {
                                                    id = R.id.tvFolderName
                                                    val tvFolderName =
                                                        ViewFinder.findChildViewById(R.id.tvFolderName, view) as TextView?
                                                    if (tvFolderName != null) {
                                                        id = R.id.tvFolderHint
                                                        val tvFolderHint =
                                                            ViewFinder.findChildViewById(R.id.tvFolderHint, view) as AppCompatTextView?
                                                        if (tvFolderHint != null) {
                                                            id = R.id.tvUrl
                                                            val tvUrl = ViewFinder.findChildViewById(R.id.tvUrl, view) as TextView?
                                                            if (tvUrl != null) {
                                                                id = R.id.viewLine
                                                                val viewLine = ViewFinder.findChildViewById<View>(R.id.viewLine, view)
                                                                if (viewLine != null) {
                                                                    return ActivityBookmarkCreateBinding(
                                                                        clRoot, btnSave, clRoot, edtName, edtUrl,
                                                                        ivArrow, ivStart, ivTitleBack, llAddNavigation,
                                                                        llFolder, tvNavigationFull, tvFolderName,
                                                                        tvFolderHint, tvUrl, viewLine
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
                        }
                    }
                }
            }
        }
        // Only reached after a lookup returned null; getResourceName turns the id into a readable
        // name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it runs here and not in a click handler.
        folderLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1)
        )
        // When bookmark is null, the whole let block below is skipped, so the fields stay empty
        // and only the listeners are attached.
        bookmark =
            GsonUtils.getGson().fromJson(intent.getStringExtra("intent_bookmark"), BookmarkBean::class.java) as BookmarkBean?
        val binding = this.binding!! as ActivityBookmarkCreateBinding
        bookmark?.let { bk ->
            binding.edtName.setText(bk.name)
            binding.edtUrl.setText(bk.url)

            val isFolder = bookmark?.type == BookmarkType.FOLDER

            // A folder hides the url label, field and arrow. Hiding edtUrl also tells
            // updateSaveButton not to require a url.
            binding.tvUrl.visibility = if (isFolder) View.GONE else View.VISIBLE
            binding.edtUrl.visibility = if (isFolder) View.GONE else View.VISIBLE
            binding.ivArrow.visibility = if (isFolder) View.GONE else View.VISIBLE

            // For a folder, the location row cannot be tapped and its name is drawn in the grey
            // colour instead of the dark one.
            binding.llFolder.isEnabled = !isFolder
            val textColorRes = if (isFolder) {
                ContextCompat.getColor(this, R.color.color_9C9CA1)
            } else {
                ContextCompat.getColor(this, R.color.color_1C1C1E)
            }
            binding.tvFolderName.setTextColor(textColorRes)
            binding.tvFolderHint.text =
                getString(if (isFolder) R.string.empty_bookmark_folder else R.string.tips_bookmark_position)

            // Only folders get the BlankInputFilter on the name field; link names keep the default
            // filters.
            if (isFolder) {
                binding.edtName.filters = arrayOf<InputFilter>(BlankInputFilter())
            }
            // BookmarkNameCoroutine runs on the IO dispatcher inside lifecycleScope, so it is
            // cancelled when the activity is destroyed.
            bookmark?.apply {
                lifecycleScope.launch(Dispatchers.IO) {
                    BookmarkNameCoroutine(this@apply, this@BookmarkCreateActivity).execute()
                }
            }
            //是否显示添加到导航
            val isFolder1 = bookmark?.type == BookmarkType.FOLDER
            val list = NavigationManager.items
            val navigationNum = list.size
            // Full means more than 40 entries, or exactly 40 without a new-tab entry. For example,
            // 41 items gives full; 40 with hasNewTab false gives full; 40 with hasNewTab true is
            // not full; 39 is never full.
            val navigationFull = (navigationNum > 40) || (navigationNum == 40 && !NavigationManager.hasNewTab(
                list
            ))
            // The "navigation full" notice appears only for a non-folder bookmark when navigation
            // is full.
            binding.tvNavigationFull.visibility = if (isFolder1 || !navigationFull) {
                View.GONE
            } else View.VISIBLE
            // Folders hide the add-to-navigation row entirely; for links the row is shown but
            // disabled once navigation is full.
            if (isFolder1) {
                binding.llAddNavigation.visibility = View.GONE
            } else {
                binding.llAddNavigation.visibility = View.VISIBLE
                binding.llAddNavigation.isEnabled = !navigationFull
            }
            // ivStart is disabled whenever navigation is full, whatever the bookmark type, and it
            // always starts unselected.
            binding.ivStart.isEnabled = !navigationFull
            binding.ivStart.isSelected = false
        }
        // Listeners are attached even when no bookmark was passed. The watcher index is 0 for the
        // name field and 1 for the url field, and each ClickHandler index goes with one control.
        binding.apply {
            ivTitleBack.setOnClick(ClickHandler(this@BookmarkCreateActivity, 0))
            edtName.addTextChangedListener(BookmarkTitleWatcher(this@BookmarkCreateActivity, 0))
            edtUrl.addTextChangedListener(BookmarkTitleWatcher(this@BookmarkCreateActivity, 1))
            llFolder.setOnClick(ClickHandler(this@BookmarkCreateActivity, 1))
            ivStart.setOnClick(ClickHandler(this@BookmarkCreateActivity, 2))
            llAddNavigation.setOnClick(ClickHandler(this@BookmarkCreateActivity, 3))
            btnSave.setOnClick(ClickHandler(this@BookmarkCreateActivity, 4))
        }
    }

    override fun initData(bundle: Bundle?) {
        // The status bar colour is set to the page background, and the root is padded by the
        // status bar height so the content starts below that area.
        CursorUtil.setStatusBarColor(this, getColor(R.color.bg_page))
        (binding!! as ActivityBookmarkCreateBinding).clRoot.setPadding(0, CursorUtil.getStatusBarHeight(), 0, 0)
        // Dark status bar icons are used in light mode, and light icons in dark mode.
        val lightStatusBar = !ThemeManager.isDarkMode()
        CursorUtil.setLightStatusBar(window, lightStatusBar)
    }
}

// Save is enabled only with a name and, while the url field is shown, a url.
fun updateSaveButton(activity: BookmarkCreateActivity) {
    // Trace of the checks: with a name and a blank, visible url, urlVisible becomes true and Save
    // is disabled. With a blank url whose field is GONE (a folder), urlVisible stays false and
    // Save is enabled. With a non-blank url, urlVisible also stays false.
    val mBinding = activity.binding!! as ActivityBookmarkCreateBinding

    val isEmpty = mBinding.edtName.text.toString().trim().isBlank()
    var urlVisible = false
    if (mBinding.edtUrl.text.toString().trim().isBlank()) {
        urlVisible = mBinding.edtUrl.isVisible
    }

    mBinding.btnSave.isEnabled = !isEmpty && !urlVisible
}
