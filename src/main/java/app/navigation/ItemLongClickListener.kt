/*
 * Handles a long press on a navigation list item by starting a drag for it, unless the item's
 * configuration type is missing or is one of the fixed types.
 */
package app.navigation

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core4.ConfigState
import app.core.NavigationManager
import app.ui.NavigationItemCallbacks
import com.x.secret.browser.ui.navigation.NavigationTableView

class ItemLongClickListener(
    val adapter: BadgeAdapter,
    val position: Int,
    val holder: RecyclerView.ViewHolder
) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // 监听器
        val adapterListener: NavigationItemCallbacks? = adapter.listener
        if (adapterListener != null) {
            val con = (adapterListener as NavigationItemCallbacks).tableView
            val itemCallback = NavigationTableView.adapterOf(con)
            // The item is looked up by the position captured at construction, not by the holder's
            // current position.
            val data = itemCallback.getItem(position) as ConfigState?
            if (data != null) {
                val type = data.type
                if (type != null && !NavigationManager.FIXED_TYPES.contains(type)) {
                    val itemTouchHelper: ItemTouchHelper? = con.itemTouchHelper
                    itemTouchHelper?.startDrag(holder)
                }
            }
        }
        // Returns true in every case, so the long press counts as handled even when no drag
        // starts.
        return true
    }

}
