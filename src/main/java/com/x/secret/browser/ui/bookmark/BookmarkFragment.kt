/*
 * Lists the bookmarks of one folder and moves through nested folders using a stack of folder ids,
 * where "0" is the root. initData pushes the current id, asks BookmarkViewModel for its children
 * and observes folderLiveData. A back press first leaves edit mode, then pops the stack and
 * reloads the parent folder. setSearchMode switches between browsing and edit mode through the
 * adapter's selectable flag and, when an activity holder is set, the host activity. Popups and
 * dialogs are kept in fields so onDestroyView can dismiss them.
 */
package com.x.secret.browser.ui.bookmark

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FragmentBookmarkBinding
import app.bookmark.BookmarkActivityHolder
import app.bookmark.BookmarkFragmentCallback
import app.bookmark.BookmarkLifecycleCollector
import app.bookmark.BookmarkListAdapter
import app.bookmark.BookmarkViewModel
import app.bookmark.FolderResultHandler
import app.bookmark.FunctionObserverAdapter
import com.x.secret.browser.R
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.widget.SearchContentBar
import app.dialog.ConfirmDialog
import app.bridge.hide
import app.bridge.setOnClick
import app.bridge.show
import factory.LazyFactory
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModelProvider
import app.popup2.ListPopup
import app.download.ViewFinder
import java.util.Stack

class BookmarkFragment : BaseFragment<FragmentBookmarkBinding, BookmarkViewModel>() {

    /**
     * Checked in onDestroyView, which dismisses it if it is still showing.
     */
    var popup: ListPopup? = null
    var dialog: ConfirmDialog? = null
    lateinit var pickFolderLauncher: ActivityResultLauncher<Intent>
    lateinit var moveLauncher: ActivityResultLauncher<Intent>
    lateinit var addLauncher: ActivityResultLauncher<Intent>
    var pendingId: String? = null
    /**
     * When null, the tab-layout and edit-mode updates on the host activity are skipped.
     */
    var activityHolder: BookmarkActivityHolder? = null
    /**
     * The folder whose children are currently loaded; "0" is treated as the root in
     * interceptBackPressed.
     */
    var parentId: String = "0"
    /**
     * The root id sits at the bottom and the current folder on top, so a size of 1 means the root
     * is shown.
     */
    val history = Stack<String>()
    /**
     * The adapter is built by LazyFactory with index 5 on first access and then reused.
     */
    val adapterLazy = lazy(LazyFactory(this, 5))
    override fun createViewModel(): BookmarkViewModel = ViewModelProvider(this).get(BookmarkViewModel::class.java)

    /**
     * Same lookup pattern as the other screens: id tracks the view being checked so the exception
     * names the missing one. ivEmpty, tvEmpty and tvTitle are only checked for presence.
     */
    override fun createBinding(inflater: LayoutInflater): FragmentBookmarkBinding {
        val view = layoutInflater.inflate(R.layout.fragment_bookmark, null, false)
        var id = R.id.btnSearch
        val btnSearch = ViewFinder.findChildViewById(R.id.btnSearch, view) as Button?
        if (btnSearch != null) {
            id = R.id.llHeader
            val llHeader = ViewFinder.findChildViewById(R.id.llHeader, view) as ConstraintLayout?
            if (llHeader != null) {
                id = R.id.llTitle
                val llTitle = ViewFinder.findChildViewById(R.id.llTitle, view) as ConstraintLayout?
                if (llTitle != null) {
                    id = R.id.ivEmpty
                    if ((ViewFinder.findChildViewById(R.id.ivEmpty, view) as AppCompatImageView?) != null) {
                        id = R.id.recyclerView
                        val recyclerView = ViewFinder.findChildViewById(R.id.recyclerView, view) as RecyclerView?
                        if (recyclerView != null) {
                            id = R.id.searchbar
                            val searchbar = ViewFinder.findChildViewById(R.id.searchbar, view) as SearchContentBar?
                            if (searchbar != null) {
                                id = R.id.tvEmpty
                                if ((ViewFinder.findChildViewById(R.id.tvEmpty, view) as TextView?) != null) {
                                    id = R.id.tvTitle
                                    if ((ViewFinder.findChildViewById(R.id.tvTitle, view) as TextView?) != null) {
                                        return FragmentBookmarkBinding(
                                            view as ConstraintLayout, btnSearch, llHeader, llTitle, recyclerView,
                                            searchbar
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The first read builds the adapter through adapterLazy; the value is cast to
     * BookmarkListAdapter on every read.
     */
    val adapter: BookmarkListAdapter
        get() = adapterLazy.value as BookmarkListAdapter

    /** The bookmark list's adapter. */
    fun bookmarkAdapter(): BookmarkListAdapter = adapter

    /** Turns edit mode (row selection, edit bars) on or off. */
    fun setEditMode(isEdit: Boolean) = setSearchMode(isEdit)

    /** Shows the empty state in place of the list. */
    fun showEmptyView() = updateVisibility()

    /** Shows the empty state of a folder with no rows. */
    fun showEmptyState() = updateVisibility()

    override fun initData() {
        binding!!.btnSearch.setOnClick(BookmarkFragmentCallback(this@BookmarkFragment, 0))
        // Three launchers share FolderResultHandler and are told apart by index 0, 1 and 2. They
        // are registered here because registration must happen before the fragment is started.
        pickFolderLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FolderResultHandler(this@BookmarkFragment, 0)
        )
        moveLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FolderResultHandler(this@BookmarkFragment, 1)
        )
        this.addLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            FolderResultHandler(this@BookmarkFragment, 2)
        )
        val folderLiveData = viewModel.folderLiveData
        val onFolderChanged = BookmarkFragmentCallback(this@BookmarkFragment, 2)
        // The observer is bound to the fragment's lifecycle, so callback 2 only receives folder
        // updates while the fragment is active.
        folderLiveData.observe(this@BookmarkFragment, FunctionObserverAdapter(0, onFolderChanged))
        binding!!.searchbar.onSearchText = BookmarkFragmentCallback(this, 3)
        // The starting id is pushed before loading, so the stack always has a bottom entry that
        // back navigation never pops.
        history.push(this.parentId)
        viewModel.loadChildren(this.parentId)
    }

    override fun onViewReady() {
        lifecycleScope.launch { BookmarkLifecycleCollector(this@BookmarkFragment) }
    }

    override fun initViews(view: View) {
        binding!!.recyclerView.adapter = adapter
    }

    /**
     * Returning true consumes the back press; false lets the host handle it. For a stack of [0, A,
     * B], B is popped, A is loaded and the tab layout becomes INVISIBLE. For [0, A], the stack
     * drops to [0], "0" is loaded and the tab layout becomes visible again. For [0], the result is
     * false.
     */
    override fun interceptBackPressed(): Boolean {
        if (!isResumed) return false
        return when {
            adapter.selectable -> {
                // Selection flags are cleared before leaving edit mode, so no row is still marked
                // when edit mode is entered again.
                adapter.items.forEach { it.isSelect = false }
                setSearchMode(false)
                true
            }

            history.size > 1 -> {
                history.pop()
                val last = history.peek()
                this.parentId = last
                viewModel.loadChildren(this.parentId)
                activityHolder?.let {
                    val curParentId = this.parentId
                    val isRoot = curParentId == "0"
                    // Outside the root folder the view stays in place but is not drawn.
                    BookmarkActivity.requireBinding(it.activity).tabLayout.visibility =
                        if (!isRoot) View.INVISIBLE else View.VISIBLE
                }
                true
            }

            else -> false
        }
    }

    /**
     * Closes a popup or dialog that is still open, so it does not outlive the fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        popup?.apply {
            if (isShowing) dismiss()
        }
        dialog?.let {
            if (it.isVisible) it.dismissAllowingStateLoss()
        }
    }

    /**
     * The search bar is hidden while editing. notifyDataSetChanged rebinds every row so each one
     * reflects the new selectable flag, and the host activity is told only when activityHolder is
     * set.
     */
    fun setSearchMode(isEdit: Boolean) {
        binding!!.searchbar.isGone = isEdit
        adapter.selectable = isEdit
        adapter.notifyDataSetChanged()
        activityHolder?.let { BookmarkActivity.toggleEditMode(it.activity, isEdit) }
    }

    /**
     * The header is shown and the title hidden. At the root (stack size 1 or less) the search bar
     * is hidden; deeper in, it is shown. The list is hidden in both cases.
     */
    fun updateVisibility() {
        binding!!.llHeader.show()
        binding!!.llTitle.hide()
        if (history.size <= 1) {
            binding!!.searchbar.hide()
            binding!!.recyclerView.hide()
        } else {
            binding!!.searchbar.show()
            binding!!.recyclerView.hide()
        }
    }

    /**
     * The buttons read cancel and delete, and onConfirm is passed to the dialog as given,
     * including null. The dialog is kept in the dialog field so onDestroyView can dismiss it, and
     * it is shown on the parent fragment manager.
     */
    fun showConfirmDialog(title: String?, desc: String?, onConfirm: (() -> Unit)?) {
        val cancel = getString(R.string.text_cancel)
        val delete = getString(R.string.text_delete)
        val confirmDialog = ConfirmDialog()
        confirmDialog.setContent(title, desc)
        confirmDialog.setButtons(cancel, delete)
        confirmDialog.onConfirm = onConfirm
        dialog = confirmDialog
        confirmDialog.showDialog(parentFragmentManager)
    }

}
