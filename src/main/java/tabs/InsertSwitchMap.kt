/*
 * Watches the pager's adapter and calls populateTabs on every change notice, whatever positions it
 * reports, so the tab row follows the pages.
 */
package tabs

import androidx.recyclerview.widget.RecyclerView
import app.view.TabMediator

/** Rebuilds a TabMediator's tabs whenever its pager's pages change. */
class InsertSwitchMap(private val mediator: TabMediator) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() = mediator.populateTabs()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = mediator.populateTabs()

    /**
     * Changes that carry a payload also rebuild every tab; the payload is not read.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = mediator.populateTabs()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = mediator.populateTabs()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = mediator.populateTabs()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = mediator.populateTabs()
}
