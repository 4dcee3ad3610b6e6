/*
 * Renders the story tab's feed as a multi-type list in which most rows are sections holding their
 * own nested list. getItemViewType takes the type from each item's count(). onCreateViewHolder
 * inflates that type's layout and wraps its required children in a binding and holder.
 * onBindViewHolder feeds the section's items into the nested adapter. Category, tag and grid
 * holders fill their inner list only on their first bind, while novel rows refill on every bind.
 * The history row shows a one-time red dot driven by two KeyValueStore flags that the red-dot
 * coroutine also writes.
 */
package app.story

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.KeyValueStore
import app.core4.Countable
import app.ui.binding.ContentBinding
import app.ui.binding.ListBinding
import app.download.ViewFinder
import com.x.secret.browser.ui.story.StoryTabFragment

class NovelListAdapter(fragment: StoryTabFragment) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    val fragment: StoryTabFragment = fragment

    /**
     * Every item must be Countable, and its count() must be one of the cases onCreateViewHolder
     * handles: 0 category, 1 tags, 3 grid, 4 history; any other value builds a novel row.
     */
    override fun getItemViewType(pos: Int, items: List<Any>): Int {
        val item = items[pos] as Countable
        return item.count()
    }

    /**
     * Each branch casts the item to the class its holder expects, TypedItem or HeaderItem, so an
     * item whose class does not fit its view type throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, item: Any?) {
        val item = item as Countable?

        if (holder is CategorySectionHolder) {
            val item2 = item as TypedItem
            // Once selected is set, a later bind of the same holder, for example after
            // notifyItemChanged, leaves the inner list untouched.
            if (!holder.selected) {
                holder.selected = true
                // The nested list sits in footerView, and its adapter must already be a
                // StoryAdapter, or the cast throws.
                val inner = (holder.binding.footerView as RecyclerView).adapter as StoryAdapter
                item2.result?.let { result ->
                    result.items?.let {
                        // A null result or item list submits nothing, but the holder is still
                        // marked selected.
                        inner.submitList(it)
                    }
                }
            }
        } else if (holder is TagsHolder) {
            val item2 = item as TypedItem
            if (!holder.selected) {
                holder.selected = true
                // Tag sections keep their nested list in listView, and it must carry a
                // RankAdapter.
                val inner = (holder.binding.listView as RecyclerView).adapter as RankAdapter
                item2.result?.let { result ->
                    result.items?.let {
                        inner.submitList(it)
                    }
                }
            }
        } else if (holder is GridSectionHolder) {
            val item2 = item as HeaderItem
            if (!holder.selected) {
                holder.selected = true
                val inner = holder.binding.rvList.adapter as CountAdapter
                // HeaderItem's items are submitted directly, with no null check as in the other
                // branches.
                inner.submitList(item2.items)
            }
        } else if (holder is NovelHolder) {
            // Novel rows have no selected flag, so every bind resubmits their items and title.
            val item2 = item as TypedItem
            item2.result?.let { result ->
                val binding = holder.binding
                val inner = binding.rvList.adapter as StoryCardAdapter
                result.items?.let {
                    inner.submitList(it)
                }

                // The title is set only when result is non-null; otherwise a recycled holder keeps
                // its earlier title.
                binding.titleView.text = result.title
            }
        } else if (holder is HistoryHolder) {
            // The history red dot is shown once, then marked as shown
            val showed = KeyValueStore.getBoolean("KEY_NOVEL_HISTORY_REDOT_SHOWED", false)
            // Both flags are read again on each bind. The dot appears only while
            // KEY_NOVEL_HISTORY_REDOT is true and the shown flag is false, and this bind sets the
            // shown flag, so the next bind hides the dot.
            if (!showed && KeyValueStore.getBoolean("KEY_NOVEL_HISTORY_REDOT", false)) {
                KeyValueStore.putValue(true, "KEY_NOVEL_HISTORY_REDOT_SHOWED")
                holder.binding.headerView.visibility = View.VISIBLE
            } else {
                holder.binding.headerView.visibility = View.GONE
            }
        }
    }

    /**
     * Each case inflates its layout without attaching it and then looks up the required children
     * in a fixed order. The holder types returned here are exactly the ones onBindViewHolder tests
     * for.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {

            0 -> {
                val view = LayoutInflater.from(context).inflate(2131558870, parent, false)
                // missingId is set before each lookup, so if that child is absent the exception
                // names it rather than an earlier child.
                var missingId = 2131363061
                val iconView = ViewFinder.findChildViewById(2131363061, view) as AppCompatImageView?
                if (iconView != null) {
                    missingId = 2131363127
                    val tabsView = ViewFinder.findChildViewById(2131363127, view) as LinearLayoutCompat?
                    if (tabsView != null) {
                        missingId = 2131363652
                        val listView = ViewFinder.findChildViewById(2131363652, view) as RecyclerView?
                        if (listView != null) {
                            missingId = 2131363952
                            val titleView = ViewFinder.findChildViewById(2131363952, view) as TextView?
                            if (titleView != null) {
                                missingId = 2131363954
                                val moreView = ViewFinder.findChildViewById(2131363954, view) as TextView?
                                if (moreView != null) {
                                    // The root is cast to RelativeLayout, so this layout's root
                                    // must be one or the cast throws.
                                    val binding = ContentBinding(view as RelativeLayout, iconView, tabsView, listView, titleView, moreView, 5)
                                    return CategorySectionHolder(this, binding)
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the numeric id into its resource name, making the message
                // readable.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // Type 1 builds the tag section, which has no icon or title, only tabs, a list and a
            // more view.
            1 -> {
                val view = LayoutInflater.from(context).inflate(2131558877, parent, false)
                var missingId = 2131363156
                val tabsView = ViewFinder.findChildViewById(2131363156, view) as LinearLayoutCompat?
                if (tabsView != null) {
                    missingId = 2131363659
                    val listView = ViewFinder.findChildViewById(2131363659, view) as RecyclerView?
                    if (listView != null) {
                        missingId = 2131363954
                        val moreView = ViewFinder.findChildViewById(2131363954, view) as TextView?
                        if (moreView != null) {
                            val binding = ListBinding(view as RelativeLayout, tabsView, listView, moreView)
                            return TagsHolder(this, binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // Type 3 builds the grid section; no case handles 2, so a count of 2 falls through to
            // the novel row.
            3 -> {
                val view = LayoutInflater.from(context).inflate(2131558873, parent, false)
                var missingId = 2131363655
                val listView = ViewFinder.findChildViewById(2131363655, view) as RecyclerView?
                if (listView != null) {
                    missingId = 2131363879
                    val titleView = ViewFinder.findChildViewById(2131363879, view) as TextView?
                    if (titleView != null) {
                        missingId = 2131363954
                        val moreView = ViewFinder.findChildViewById(2131363954, view) as TextView?
                        if (moreView != null) {
                            // Variant 2: getRoot casts the root to the RelativeLayout it is.
                            val binding = ListBinding(view as RelativeLayout, listView, titleView, moreView, 2)
                            return GridSectionHolder(this, binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // The history row is the only one whose root is a LinearLayoutCompat rather than a
            // RelativeLayout.
            4 -> {
                val view = LayoutInflater.from(context).inflate(2131558878, parent, false)
                var missingId = 2131362998
                val iconView = ViewFinder.findChildViewById(2131362998, view) as AppCompatImageView?
                if (iconView != null) {
                    missingId = 2131363051
                    val dotView = ViewFinder.findChildViewById(2131363051, view) as AppCompatImageView?
                    if (dotView != null) {
                        missingId = 2131363683
                        val contentView = ViewFinder.findChildViewById(2131363683, view) as LinearLayoutCompat?
                        if (contentView != null) {
                            val binding = ListBinding(view as LinearLayoutCompat, iconView, dotView, contentView, 5)
                            return HistoryHolder(this, binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            else -> {
                // Every view type other than 0, 1, 3 and 4 lands here and builds a NovelHolder.
                val view = LayoutInflater.from(context).inflate(2131558871, parent, false)
                var missingId = 2131363650
                val listView = ViewFinder.findChildViewById(2131363650, view) as RecyclerView?
                if (listView != null) {
                    missingId = 2131363874
                    val titleView = ViewFinder.findChildViewById(2131363874, view) as TextView?
                    if (titleView != null) {
                        missingId = 2131363954
                        val moreView = ViewFinder.findChildViewById(2131363954, view) as TextView?
                        if (moreView != null) {
                            // Variant 2: getRoot casts the root to the RelativeLayout it is.
                            val binding = ListBinding(view as RelativeLayout, listView, titleView, moreView, 2)
                            return NovelHolder(this, binding)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }
}
