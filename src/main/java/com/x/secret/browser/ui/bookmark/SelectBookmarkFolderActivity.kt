/*
 * Lets the user pick a bookmark folder from a list. initViews first registers the result launcher,
 * then copies the shared BookmarkFolders.bookmarks list and empties the shared one. It then reads
 * the bookmark ID from the intent, attaches the lazily built folder adapter and wires the two
 * toolbar buttons. Last, it starts BookmarkFolderLoader on the IO dispatcher. initData only
 * matches the status bar icons to the theme.
 */
package com.x.secret.browser.ui.bookmark

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.BookmarkFolderLoader
import app.bookmark.FolderListAdapter
import app.bookmark.ToolbarClickHandler2
import app.bridge.onPerformClick
import app.contract.ResultContract
import app.core.BookmarkFolders
import app.core.CreateBookmarkFolderViewModel
import androidx.lifecycle.ViewModelProvider
import app.download.ViewFinder
import app.lifecycle.BaseActivity
import app.result.CompleteListener
import app.util.CursorUtil
import app.push2.PushNotifier2 as ThemeManager
import app.ui.binding.SelectBookmarkFolderBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class SelectBookmarkFolderActivity : BaseActivity<SelectBookmarkFolderBinding, CreateBookmarkFolderViewModel>() {
    override fun createViewModel(): CreateBookmarkFolderViewModel {
        return ViewModelProvider(this).get(CreateBookmarkFolderViewModel::class.java)
    }

    /**
     * Looks up each required view in order. id tracks the current lookup, so the exception names
     * the first missing view. One text view is only checked for presence and is not kept in the
     * binding.
     */
    override fun createBinding(): SelectBookmarkFolderBinding {
        val view = layoutInflater.inflate(2131558462, null, false)
        var id = 2131363075
        val ivTitleAdd = ViewFinder.find(2131363075, view) as AppCompatImageView?
        if (ivTitleAdd != null) {
            id = 2131363076
            val ivTitleBack = ViewFinder.find(2131363076, view) as AppCompatImageView?
            if (ivTitleBack != null) {
                id = 2131363593
                val recyclerView = ViewFinder.find(2131363593, view) as RecyclerView?
                if (recyclerView != null) {
                    id = 2131364066
                    if (ViewFinder.find(2131364066, view) as AppCompatTextView? != null) {
                        id = 2131364134
                        val divider: View? = ViewFinder.find(2131364134, view)
                        if (divider != null) {
                            return SelectBookmarkFolderBinding(
                                view as ConstraintLayout,
                                ivTitleAdd,
                                ivTitleBack,
                                recyclerView,
                                divider
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Reading this before initViews assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var folderPickerLauncher: ActivityResultLauncher<Any>

    var bookmarkId: String? = null
    var selectedFolderId: String? = null
    var folderName: String? = null

    var folderList: ArrayList<Any?>? = null
    
    val folderAdapterLazy = kotlin.lazy { FolderListAdapter(this) }

    /** The folder list's adapter. */
    val folderAdapter: FolderListAdapter
        get() = folderAdapterLazy.value

    override fun initViews() {
        // The Activity Result API accepts registration only before the activity is started, so
        // initViews must run before that.
        folderPickerLauncher =
            registerForActivityResult(
                ResultContract(), CompleteListener(this, 2))

        // The shared value must be a non-null ArrayList or the cast throws. It is copied before it
        // is cleared, so folderList keeps the entries while the shared list is left empty.
        folderList = ArrayList<Any?>(BookmarkFolders.bookmarks.value as ArrayList<*>)
        (BookmarkFolders.bookmarks.value as ArrayList<*>).clear()

        bookmarkId = getIntent().getStringExtra("intent_bookmark_id")
        // Both fields start as the intent extra, which is null when the extra is absent.
        selectedFolderId = bookmarkId

        // The adapter is attached before the loader below is launched.
        binding!!.recyclerView.setAdapter(folderAdapterLazy.value)

        binding!!.ivTitleBack.onPerformClick(
            ToolbarClickHandler2(
                this, 0
            )
        )
        binding!!.ivTitleAdd.onPerformClick(
            ToolbarClickHandler2(
                this, 1
            )
        )

        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) { BookmarkFolderLoader(this@SelectBookmarkFolderActivity).execute() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Light status bar icons are requested only outside dark mode.
        val forceEnableLightStatusBarIcon = !ThemeManager.isDarkMode()
        CursorUtil.setStatusBarLight(window, forceEnableLightStatusBarIcon)
    }
    
    companion object {
        const val STATIC_FLAG: Int = 0
    }
}
