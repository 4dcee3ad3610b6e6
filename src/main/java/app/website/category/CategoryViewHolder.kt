/*
 * Handles clicks on a category row by scrolling the site list to that category's header. It walks
 * the site adapter's items, counting positions, until it finds a WebSiteCategory whose categoryId
 * equals the clicked item's id. On a match it stores that id in CategoryAdapter.selectedId,
 * scrolls both lists and rebinds all category rows. If there is no match, or the id is null,
 * nothing changes.
 */
package app.website.category

import androidx.recyclerview.widget.RecyclerView
import app.bridge.setClickListener
import app.ui.binding.ContentBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.ui.website.model.CategoryInfo

/**
 * ====================================================================
 * CategoryViewHolder — holds the [ContentBinding] of one category item.
 *
 * Click on category selects it and scrolls to the corresponding
 * site list section.
 * ====================================================================
 */
class CategoryViewHolder(
    internal val adapter: CategoryAdapter,
    internal val binding: ContentBinding
) : RecyclerView.ViewHolder(binding.asLinearLayout()) {

    init {
        // Click on category item: select and scroll to matching site section
        binding.asLinearLayout().setClickListener {
            val item = adapter.items[layoutPosition] as CategoryInfo
            val act = adapter.activity

            // This cast requires siteRecycler's adapter to be a BaseQuickAdapter.
            val siteAdapter = act.binding.siteRecycler.adapter
                    as BaseQuickAdapter<*, *>
            // This counts every item, including plain site entries, so it equals the adapter
            // position. For example, in [header A, site, site, header B], header B is at 3.
            var siteIdx = 0

            for (siteItem in siteAdapter.items) {
                if (siteItem is WebSiteCategory) {
                    val cat = siteItem as WebSiteCategory
                    val catId = cat.categoryId
                    val itemId = item.id
                    // A category with a null id never matches.
                    if (itemId != null && catId == itemId) {
                        adapter.selectedId = siteItem.categoryId
                        act.binding.siteRecycler.smoothScrollToPosition(siteIdx)
                        act.binding.categoryRecycler.smoothScrollToPosition(layoutPosition)
                        // Rebinding every row clears the old highlight and applies the new
                        // selectedId.
                        adapter.notifyDataSetChanged()
                        break
                    }
                }
                siteIdx++
            }
        }
    }
}
