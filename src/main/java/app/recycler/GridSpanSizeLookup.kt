/*
 * Decides how many grid columns each RecyclerView position spans, dispatching on the type of
 * manager.b. A LoadStateFooter, or an item whose view type BaseQuickAdapter reports as full span,
 * fills the whole row. Anything else goes to fallbackLookup, or to 1 when fallbackLookup is unset
 * or manager.b is null. For a ConcatAdapter it first resolves the wrapped adapter and its local
 * position.
 */
package app.recycler

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import com.chad.library.adapter4.BaseQuickAdapter
import app.adapter.footer.LoadStateFooter
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager

/**
 * 网格跨度大小查询
 */
class GridSpanSizeLookup(@JvmField val manager: QuickGridLayoutManager) :
    SpanSizeLookup() {
    /**
     * fallbackLookup is consulted for ordinary items and always receives the outer position, never
     * the wrapped one.
     */
    @JvmField
    var fallbackLookup: SpanSizeLookup? = null

    override fun getSpanSize(position: Int): Int {
        val adapter = manager.b
        if (adapter == null) {
            return 1
        } else if (adapter is ConcatAdapter) {
            val adapterAndPosition = adapter.getWrappedAdapterAndPosition(position)
            val wrappedAdapter = adapterAndPosition.first
            if (wrappedAdapter is LoadStateFooter) {
                return manager.spanCount
            } else if (wrappedAdapter is BaseQuickAdapter<*, *>) {
                val baseAdapter: BaseQuickAdapter<*, *> = wrappedAdapter as BaseQuickAdapter<*, *>
                // second is the index inside the wrapped adapter: outer position 12, with 10 rows
                // in the first child, maps to 2 in the second child.
                val realPosition = adapterAndPosition.second!!
                val itemType = baseAdapter.getItemViewType(realPosition)
                return if (baseAdapter.isFullSpanType(itemType)) {
                    manager.spanCount
                } else (fallbackLookup?.getSpanSize(position)?: 1)
            } else {
                return  (fallbackLookup?.getSpanSize(position)?: 1)
            }
        } else if (adapter is LoadStateFooter) {
            return manager.spanCount
        } else if (adapter is BaseQuickAdapter<*, *>) {
            val baseAdapter: BaseQuickAdapter<*, *> = adapter
            val itemType = baseAdapter.getItemViewType(position)
            return if (baseAdapter.isFullSpanType(itemType)) {
                manager.spanCount
            } else (fallbackLookup?.getSpanSize(position)?: 1)
        } else {
            return (fallbackLookup?.getSpanSize(position)?: 1)
        }
    }
}
