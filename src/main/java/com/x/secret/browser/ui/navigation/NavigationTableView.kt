/*
 * Shows NavigationManager.items as a four-column grid with drag-and-drop reordering, inside a
 * FrameLayout. setData builds the item list and writes it into NavigationManager.items, then
 * submitData hands the adapter a copy. onItemClick either opens the first item or removes the
 * tapped one and resubmits. The layout manager, adapter and touch helper are attached only in
 * setData, so the grid shows nothing before it runs.
 */
package com.x.secret.browser.ui.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.navigation.BadgeAdapter
import com.x.secret.browser.R
import app.core.KeyValueStore
import app.core.NavigationManager
import app.ui.binding.TaggedViewBinding
import drag.ItemTouchCallback
import kotlinx.coroutines.launch
import app.tabs.DefaultLambdaFactory
import app.core4.ConfigState
import app.ui.NavigationItemCallbacks
import navigation.DragListener
import app.ui.navigationUpdateTrueTask
import app.home.search.SearchPopup
import com.chad.library.adapter4.BaseQuickAdapter
import app.coroutines.CoroutineScopes

/**
 * Grid of navigation items with drag & drop support, four columns wide.
 */
class NavigationTableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    /**
     * Any open search popup is dismissed at the start of each item click.
     */
    var popup: SearchPopup? = null
    var itemTouchHelper: ItemTouchHelper? = null
    var lastClickTime: Long = 0
    /**
     * Created on first access from the factory and cast, so a different return type fails there
     * with ClassCastException.
     */
    private val adapter: BadgeAdapter by lazy { DefaultLambdaFactory.DEFP_5.invoke() as BadgeAdapter }
    val binding: TaggedViewBinding

    init {
        val rootView = LayoutInflater.from(getContext())
            .inflate(R.layout.view_navigation_item, this, false)
        addView(rootView)
        // The cast below requires the layout's root to be a RecyclerView, which serves as both
        // binding root and container.
        if (rootView == null) {
            throw NullPointerException("rootView")
        }
        val recyclerView = rootView as RecyclerView
        binding = TaggedViewBinding(recyclerView, recyclerView, 5)
    }

    companion object {
        /** The grid's adapter, for the item listeners that hold only the view. */
        @JvmStatic
        fun adapterOf(tableView: NavigationTableView): BadgeAdapter = tableView.adapter

        @JvmStatic
        fun onItemClick(
            tableView: NavigationTableView,
            navigation: ConfigState,
            adapter: BaseQuickAdapter<ConfigState, *>,
            view: View,
            position: Int
        ) {
            tableView.popup?.dismiss()

            // Position 0 is opened only when its imageUrl is non-empty; every other position is
            // removed from the shared list.
            if (position == 0) {
                val url = navigation.imageUrl
                if (!url.isNullOrEmpty()) {
                    NavigationManager.openItem(tableView.context, navigation)
                }

            } else {
                // After a removal, the adapter gets a fresh copy of the shared list and an update
                // task is launched on the main scope. A failed removal changes nothing.
                if (NavigationManager.removeItem(navigation)) {
                    val items = NavigationManager.items
                    items.size
                    // Like submitData, this passes a copy of NavigationManager.items.
                    tableView.adapter.submitList(ArrayList(items))
                    CoroutineScopes.mainScope().launch { navigationUpdateTrueTask() }
                }

            }

        }
    }

    fun setData(localList: List<ConfigState>) {
        // Set up the RecyclerView
        val columnCount = 4
        val size = NavigationManager.items.size

        val layoutManager = GridLayoutManager(context, columnCount)
        (binding.container as RecyclerView).layoutManager = layoutManager
        adapter.listener = NavigationItemCallbacks(this)
        (binding.container as RecyclerView).adapter = adapter
        (binding.container as RecyclerView).itemAnimator = null  // 禁用更新动画

        // Setup drag & drop
        itemTouchHelper?.attachToRecyclerView(null)
        // The detach just above means repeated setData calls never leave two helpers attached to
        // the same RecyclerView.
        itemTouchHelper = ItemTouchHelper(
            ItemTouchCallback(adapter, DragListener(this))
        )
        itemTouchHelper?.attachToRecyclerView(binding.container as RecyclerView)

        val list = mutableListOf<ConfigState>()
        // Limit to 39 items
        val maxItems = 39
        // At most 39 entries are taken from localList, then special entries are appended. For
        // example, 50 entries give 39 plus TYPE_BOOKMARK, plus TYPE_VIP when USER_LEVEL is 0 or
        // below, for 41, with no TYPE_NEW. 10 entries give 10 plus bookmark, VIP and TYPE_NEW, for
        // 13.
        if (localList.size >= maxItems) {
            list.addAll(localList.subList(0, maxItems))
        } else {
            list.addAll(localList)
        }

        // Add special buttons
        list.add(ConfigState("TYPE_BOOKMARK"))

        // isVisible is set only for entries added so far, including the bookmark entry. The VIP
        // and NEW entries added later keep whatever their constructor sets.
        for (item in list) {
            item.isVisible = NavigationManager.containsUrl(item.imageUrl)
        }

        // USER_LEVEL defaults to 0, so a missing value also adds the VIP entry.
        val adLevel = KeyValueStore.getNumber("USER_LEVEL", 0)
        if (adLevel <= 0) {
            list.add(ConfigState("TYPE_VIP"))
        }

        if (localList.size < maxItems) {
            list.add(ConfigState("TYPE_NEW"))
        }

        // The shared list is cleared and refilled in place, so any holder of the same list object
        // sees the new contents.
        NavigationManager.items.apply {
            clear()
            addAll(list)
        }.size

        // Submit limited data to adapter
        submitData()
    }

    fun submitData() {
        val totalSize = NavigationManager.items.size
        val newList = totalSize.run {
            // The adapter always receives a new ArrayList, so in-place changes to
            // NavigationManager.items do not alter the list it holds until the next submit.
            ArrayList(NavigationManager.items)
        }

        adapter.submitList(newList)
    }

    /**
     * Force refresh RecyclerView to redraw all items
     */
    fun refresh() {
        // notifyDataSetChanged skips any diffing and rebinds all rows from the adapter's current
        // list.
        adapter.notifyDataSetChanged()
    }
}
