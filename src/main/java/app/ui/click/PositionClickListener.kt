/*
 * Handles a click on a list row at a fixed position, in one of two modes. Mode 1 opens the
 * navigation entry at that position through NavigationManager, dropping clicks closer than 500 ms
 * to the previous one. Any other mode reports the position to a tab adapter and moves its
 * selection there.
 */
package app.ui.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.browser.news.TabAdapter
import app.core4.ConfigState
import app.core.NavigationManager
import app.navigation.BadgeAdapter
import app.ui.NavigationItemCallbacks
import com.x.secret.browser.ui.navigation.NavigationTableView

class PositionClickListener(
    val item: RecyclerView.Adapter<*>,
    val pos: Int,
    val testMode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (testMode) {
            1 -> {
                val setList = item as BadgeAdapter
                val lis = setList.listener
                if (lis != null) {
                    lis as NavigationItemCallbacks
                    val lvx = lis.tableView
                    val aa = NavigationTableView.adapterOf(lvx)
                    val entry = aa.getItem(pos) as ConfigState?
                    if (entry != null) {
                        val now = System.currentTimeMillis()
                        val last = lvx.lastClickTime
                        // The time is recorded even for dropped clicks. With last at 1000, a click
                        // at 1300 is ignored and resets last to 1300, so steady clicks under 500
                        // ms apart never open anything.
                        lvx.lastClickTime = now
                        // Ignore clicks that follow the previous one within 500 ms
                        if (now - last >= 500) {
                            val ctx = lvx.context

                            NavigationManager.openItem(ctx, entry)
                        }
                    }
                }
            }
            else -> {
                val tabItem = item as TabAdapter

                val invoke = tabItem.onClick
                invoke.invoke(pos)

                val c = tabItem.selectedIndex
                tabItem.selectedIndex = pos

                // Both the old and the new row are notified so each rebinds with its selection
                // state; clicking the already selected tab notifies the same row twice.
                tabItem.notifyItemChanged(c)
                tabItem.notifyItemChanged(pos)
            }
        }
    }
}
