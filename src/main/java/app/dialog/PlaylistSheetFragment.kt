/*
 * Presents a bottom sheet with two tabs, each backed by its own list, shown through one
 * RecyclerView with trackAdapter. The caller fills the lists, the tab and the titles before the
 * views are built, either directly or through the initial* properties, which read and write the
 * same fields. initViews expands the sheet, attaches the adapter, wires the two tab views and
 * calls updateTabs. updateTabs is the one place that reflects selectedTab: it highlights one tab,
 * submits that tab's list and sets the sheet state again.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.FragmentCallback
import app.bridge.ViewExtensions
import app.download.ViewFinder
import app.lifecycle.BaseDialogFragment
import app.lifecycle.ViewModelHolder
import android.util.TypedValue
import app.bottomsheet.BottomSheetDialogWrapper
import app.bottomsheet.ensureBehavior
import app.ui.binding.PlaylistSheetBinding
import app.core4.Countable
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.x.secret.browser.R

@StabilityInferred(parameters = 0)
class PlaylistSheetFragment :
    BaseDialogFragment<PlaylistSheetBinding, ViewModelHolder>() {

    /**
     * Built with this fragment so each row's holder can reach back to the sheet.
     */
    val trackAdapter = TrackAdapter(this)

    var playlistItems: List<Countable> = emptyList()
    /**
     * Starts as the same empty list as playlistItems; assigning either property later replaces
     * only that one.
     */
    var folderItems: List<Countable> = playlistItems
    /**
     * Compared against the literal "TAB_PLAYLIST"; any other value, not only "TAB_FOLDER", makes
     * updateTabs show folderItems.
     */
    var selectedTab = "TAB_PLAYLIST"
    var onSortChanged: ((Any?, Any?) -> Any?)? = null

    var subtitle = ""
    var folderTitle: String? = null

    /** The names the video screen sets the fields above under before it shows the sheet. */
    var initialTab: String
        get() = selectedTab
        set(value) { selectedTab = value }
    var initialTitle: String?
        get() = folderTitle
        set(value) { folderTitle = value }
    var initialSubtitle: String
        get() = subtitle
        set(value) { subtitle = value }
    var panelItems: List<Countable>
        get() = playlistItems
        set(value) { playlistItems = value }
    var subscriptionItems: List<Countable>
        get() = folderItems
        set(value) { folderItems = value }

    val peekHeight = TypedValue.applyDimension(1, 66.0f, android.content.res.Resources.getSystem().displayMetrics).toInt()

    override fun createViewModel(): ViewModelHolder = ViewModelProvider(this).get(ViewModelHolder::class.java)

    override fun createBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): PlaylistSheetBinding {
        val view = this.layoutInflater.inflate(2131558803, null, false)
        val root = view as LinearLayoutCompat
        // missingId always holds the ID being looked up, so the exception names the first view the
        // layout lacks.
        var missingId = 2131362983
        if ((ViewFinder.findView(2131362983, view) as AppCompatImageView?) != null) {
            missingId = 2131363149
            if ((ViewFinder.findView(2131363149, view) as LinearLayoutCompat?) != null) {
                missingId = 2131363211
                if ((ViewFinder.findView(2131363211, view) as RelativeLayout?) != null) {
                    missingId = 2131363662
                    val recyclerView = ViewFinder.findView(2131363662, view) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = 2131363751
                        val container = ViewFinder.findView(2131363751, view) as FrameLayout?
                        if (container != null) {
                            missingId = 2131363915
                            if ((ViewFinder.findView(2131363915, view) as AppCompatTextView?) != null) {
                                missingId = 2131363921
                                val tvFolder = ViewFinder.findView(2131363921, view) as AppCompatTextView?
                                if (tvFolder != null) {
                                    missingId = 2131363996
                                    val tvPlaylist = ViewFinder.findView(2131363996, view) as AppCompatTextView?
                                    if (tvPlaylist != null) {
                                        missingId = 2131364138
                                        val extraView: View? = ViewFinder.findView(2131364138, view)
                                        if (extraView != null) {
                                            // The image, the two layouts and one text view were
                                            // only checked for presence; the recycler, the
                                            // container, the two tab views and the last view are
                                            // kept with root.
                                            return PlaylistSheetBinding(
                                                root,
                                                recyclerView,
                                                container,
                                                tvFolder,
                                                tvPlaylist,
                                                extraView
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
    }

    override fun initViews() {
        val bottomSheetDialog = dialog as? BottomSheetDialogWrapper
        val behavior: BottomSheetBehavior<*>? = bottomSheetDialog?.let {
            // ensureBehavior runs only when the wrapper has no behavior yet; if the dialog is not
            // a BottomSheetDialogWrapper, behavior stays null and the sheet settings below are
            // skipped.
            if (it.behavior == null) {
                it.ensureBehavior()
            }
            it.behavior
        }

        behavior?.apply {
            // A peek height of 0 together with skipCollapsed leaves the sheet no partly visible
            // collapsed position.
            setPeekHeight(0)
            skipCollapsed = true
            setState(3)
        }

        val binding = binding as PlaylistSheetBinding
        binding.container.isEnabled = false
        val linearLayoutManager = LinearLayoutManager(requireContext())

        binding.recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = trackAdapter
            // With no item animator, swapping lists on a tab change shows the new rows at once
            // instead of animating the changed ones.
            itemAnimator = null
        }

        ViewExtensions.setOnClick(binding.tvPlaylist) {
            selectedTab = TAB_PLAYLIST
            updateTabs()
        }

        ViewExtensions.setOnClick(binding.tvFolder) {
            selectedTab = TAB_FOLDER
            updateTabs()
        }

        // Called once here, so the initial tab's list and highlight appear before any click.
        updateTabs()
    }

    private fun updateTabs() {
        val folderTitle = folderTitle
        val binding = binding as PlaylistSheetBinding
        // A null or empty title leaves tvFolder with the text the layout already has.
        if (folderTitle?.isNotEmpty() == true) {
            binding.tvFolder.text = folderTitle
        }

        // A fresh callback is made on each call and passed as the commit callback of submitList,
        // so it runs once the adapter has applied the new list.
        val callback = FragmentCallback(this, 7)
        val isPlaylistTab = selectedTab == "TAB_PLAYLIST"

        if (isPlaylistTab) {
            binding.tvPlaylist.setBackgroundResource(R.drawable.bg_filled_7)
            binding.tvFolder.setBackground(null)
            // Switching tabs replaces the whole adapter list, and MediaDiffCallback works out the
            // row changes between the two lists.
            trackAdapter.submitList(playlistItems, Runnable(callback))
        } else {
            binding.tvPlaylist.setBackground(null)
            binding.tvFolder.setBackgroundResource(R.drawable.bg_filled_7)
            val ft = folderTitle
            if (ft != null && ft.isNotEmpty()) {
                binding.tvFolder.text = ft
            }
            trackAdapter.submitList(folderItems, Runnable(callback))
        }

        val sheetDialog = dialog as? BottomSheetDialogWrapper
        var sheetBehavior: BottomSheetBehavior<*>? = null
        if (sheetDialog != null) {
            if (sheetDialog.behavior == null) {
                sheetDialog.ensureBehavior()
            }
            sheetBehavior = sheetDialog.behavior
        }
        // Each tab switch ends by setting the sheet to the same state that initViews sets.
        sheetBehavior?.setState(3)
    }

    companion object {
        /**
         * updateTabs compares selectedTab against this same literal.
         */
        private const val TAB_PLAYLIST = "TAB_PLAYLIST"
        private const val TAB_FOLDER = "TAB_FOLDER"
    }
}
