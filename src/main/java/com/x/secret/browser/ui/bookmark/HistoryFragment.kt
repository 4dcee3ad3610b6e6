/*
 * Shows browsing history as a list grouped by calendar day inside a fragment. initData wires the
 * search bar and two view-model observers, then starts the history load on the IO dispatcher.
 * submitHistoryGroups takes a list of history items and buckets them by local day. It then inserts
 * a header row before each day, records per-day counts in dayCounts and hands the flat list to the
 * adapter. The adapter is built lazily on first access, and initViews and submitHistoryGroups
 * share that one instance.
 */
package com.x.secret.browser.ui.bookmark

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.BookmarkItemAdapter
import app.bookmark.BookmarkViewModel2
import app.bookmark.FunctionObserverAdapter
import app.bookmark.HistoryFragmentCallback
import app.bookmark.HistoryListCallback
import app.bookmark.LoadHistoryContinuation
import app.core.NavigationManager
import app.core.TimestampedItems
import app.core4.HistoryBean
import androidx.lifecycle.ViewModelProvider
import app.coroutines.CoroutineScopes
import app.dialog.ConfirmDialog
import app.download.ViewFinder
import app.home.search.SearchPopup
import app.ui.binding.HistoryFragmentBinding
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.home.widget.SearchContentBar
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * 历史页面Fragment
 */
class HistoryFragment : BaseFragment<HistoryFragmentBinding, BookmarkViewModel2>() {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so repeated calls for the same
     * fragment return the same instance while it lives.
     */
    override fun createViewModel(): BookmarkViewModel2 {
        return ViewModelProvider(this).get(BookmarkViewModel2::class.java)
    }

    /**
     * Inflates the layout without a parent and looks up each required child in a fixed order. id
     * is set to each ID before its lookup, so when a view is absent the thrown exception names the
     * first missing one. Two lookups only check presence and are not passed into the binding, and
     * the root is cast to ConstraintLayout.
     */
    override fun createBinding(inflater: LayoutInflater): HistoryFragmentBinding {
        val view = layoutInflater.inflate(2131558827, null, false)
        var id = 2131362359
        if (ViewFinder.find(2131362359, view) as Button? != null) {
            id = 2131362474
            val contentLayout = ViewFinder.find(2131362474, view) as ConstraintLayout?
            if (contentLayout != null) {
                id = 2131363593
                val recyclerView = ViewFinder.find(2131363593, view) as RecyclerView?
                if (recyclerView != null) {
                    id = 2131363693
                    val searchBar = ViewFinder.find(2131363693, view) as SearchContentBar?
                    if (searchBar != null) {
                        id = 2131363915
                        val titleView = ViewFinder.find(2131363915, view) as TextView?
                        if (titleView != null) {
                            id = 2131364024
                            if (ViewFinder.find(2131364024, view) as TextView? != null) {
                                return HistoryFragmentBinding(
                                    view as ConstraintLayout,
                                    contentLayout,
                                    recyclerView,
                                    searchBar,
                                    titleView
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still holds that view's ID.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The initializer is the HistoryFragmentCallback function object. It runs once, on the first
     * read of value, and getHistoryAdapter casts the result to BookmarkItemAdapter.
     */
    val historyAdapterLazy = lazy(HistoryFragmentCallback(this, 0))
    val historyItems = mutableListOf<HistoryBean>()
    /**
     * Maps each day-start timestamp to that day's item count, keeping insertion order.
     * submitHistoryGroups fills it, and a later submission for the same day overwrites the earlier
     * count.
     */
    val dayCounts = LinkedHashMap<Long, Int>()
    var folderDialog: SearchPopup? = null
    var searchQuery: String? = null
    /**
     * Checked in onDestroyView and dismissed there if it is visible.
     */
    var dialogFragment: ConfirmDialog? = null
    var selectedQuery: String? = null

    /**
     * binding must already be set when this runs, since binding!! throws otherwise. The history
     * load goes through CoroutineScopes.forViewModel on Dispatchers.IO, off the main thread.
     */
    override fun initData() {
        // 设置搜索监听器
        binding!!.searchBar.onSearchText = HistoryListCallback(this, 2)

        // 观察书签列表变化
        viewModel.bookmarkList.observe(this, FunctionObserverAdapter(1, HistoryListCallback(
            this, 0)))
        viewModel.existingBookmarks.observe(this, FunctionObserverAdapter(1,
            HistoryListCallback(this, 1)))

        // 加载历史记录
        CoroutineScopes.forViewModel(viewModel).launch(Dispatchers.IO, block = LoadHistoryContinuation(false, viewModel))
    }

    override fun onViewReady() {
    }

    override fun initViews(view: View) {
        // 配置历史列表
        binding!!.recyclerView.adapter = getHistoryAdapter()
    }

    /**
     * dismissAllowingStateLoss is used because the view can be torn down after state has been
     * saved, when a plain dismiss would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (dialogFragment != null) {
            if (dialogFragment?.isVisible == true) {
                dialogFragment?.dismissAllowingStateLoss()
            }
        }
    }

    /** The history list's adapter (getHistoryAdapter as a property). */
    val historyAdapter: BookmarkItemAdapter
        /**
         * The JVM name is changed because the default getter name would clash with the explicit
         * getHistoryAdapter function.
         */
        @JvmName("historyAdapterValue") get() = getHistoryAdapter()

    fun getHistoryAdapter(): BookmarkItemAdapter {
        return historyAdapterLazy.value as BookmarkItemAdapter
    }

    companion object {
        const val STATIC_FLAG: Int = 0

        /**
         * 获取binding实例
         */
        @JvmStatic
        fun getBinding(fragment: HistoryFragment): HistoryFragmentBinding {
            // Throws when binding is null.
            return fragment.binding!!
        }

        /**
         * 提交历史分组数据
         */
        @JvmStatic
        fun submitHistoryGroups(fragment: HistoryFragment, items: List<HistoryBean>) {
            // Builds one group per local calendar day, in order of first appearance. The find
            // below is a linear scan, so work grows with items times days.
            val groupedItems = mutableListOf<TimestampedItems>()
            
            if (!items.isEmpty()) {
                for (item in items) {
                    // Items with a change time of 0 are left out of every group and of the counts.
                    if (item.getChangeTime() != 0L) {
                        val calendar = Calendar.getInstance()
                        calendar.setTimeInMillis(item.getChangeTime())
                        // Clearing hour, minute, second and millisecond in the default time zone
                        // turns the time into the start of its day, which is the grouping key. For
                        // example, 09:15 and 21:40 on one date both map to that date's midnight.
                        calendar[Calendar.HOUR_OF_DAY] = 0
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        calendar[Calendar.MILLISECOND] = 0
                        val dayStartTime = calendar.getTimeInMillis()

                        // 查找是否已存在该日期的分组
                        val existingGroup = groupedItems.find { it.timestamp == dayStartTime }
                        // The cast holds because every group's list is created below with
                        // arrayListOf.
                        if (existingGroup != null) {
                            (existingGroup.items as ArrayList<HistoryBean>).add(item)
                        } else {
                            // 创建新的分组
                            val newGroup = arrayListOf<HistoryBean>()
                            newGroup.add(item)
                            groupedItems.add(TimestampedItems(newGroup, dayStartTime))
                        }
                    }
                }
            }

            // Flattened rows example: inputs at 09:00 and 18:00 on one day, then 10:00 the day
            // before, give header(day), two items, header(day before), one item.
            val listItems = ArrayList<Any>()
            for (group in groupedItems) {
                // Header rows are plain HistoryBeans marked with type 0 that carry the day start
                // in lastPlayTime.
                val headerItem = HistoryBean()
                headerItem.setType(0)
                headerItem.setLastPlayTime(group.timestamp)
                val groupItems = group.items as ArrayList<HistoryBean>
                for (historyItem in groupItems) {
                    // On every submission, each item's add flag is refreshed from
                    // NavigationManager.containsUrl on its file name.
                    historyItem.setAdd(NavigationManager.containsUrl(historyItem.getFileName()))
                }
                // 保存每天的数量
                fragment.dayCounts.put(group.timestamp, groupItems.size)
                
                // 日期分组项之后接上当天的记录
                val flattenedList = listOf(headerItem) + groupItems
                listItems.addAll(flattenedList)
            }

            // The whole list replaces the adapter's contents. An empty input, or one where every
            // change time is 0, submits an empty list.
            fragment.getHistoryAdapter().submitList(listItems)
        }
    }
}
