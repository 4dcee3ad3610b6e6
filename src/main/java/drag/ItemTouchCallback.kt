package drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.NavigationManager
import app.core4.ConfigState
import com.chad.library.adapter4.BaseQuickAdapter
import navigation.DragListener

/**
 * Drag-to-reorder for the speed-dial grid: a tile moves in any direction over other user tiles;
 * the fixed tiles (bookmarks, VIP, add) neither move nor take a dragged tile. A long press on a
 * tile starts the drag (ItemLongClickListener). When a drag ends the
 * new order goes to [listener].
 */
class ItemTouchCallback(
    private val adapter: BaseQuickAdapter<Any, *>,
    private val listener: DragListener
) : ItemTouchHelper.Callback() {

    private fun isFixed(position: Int): Boolean {
        val item = adapter.items.getOrNull(position) as? ConfigState ?: return true
        return NavigationManager.FIXED_TYPES.contains(item.type)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (isFixed(viewHolder.bindingAdapterPosition)) return makeMovementFlags(0, 0)
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || isFixed(to)) return false
        adapter.move(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun isLongPressDragEnabled(): Boolean = false

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener.onDragEnd(adapter.items)
    }
}
