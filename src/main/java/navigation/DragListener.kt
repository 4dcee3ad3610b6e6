package navigation

import app.core.NavigationManager
import app.core4.ConfigState
import com.x.secret.browser.ui.navigation.NavigationTableView

/** Keeps the speed dial's order after the user dragged a tile: memory first, then the database. */
class DragListener(private val tableView: NavigationTableView) {

    fun onDragEnd(items: List<Any>) {
        val ordered = ArrayList<ConfigState>()
        for (item in items) {
            if (item is ConfigState) ordered.add(item)
        }
        NavigationManager.items.apply {
            clear()
            addAll(ordered)
        }
        NavigationManager.saveItems(ordered)
    }
}
