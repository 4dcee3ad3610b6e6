/*
 * A function object whose action depends on the adapter code. The secondary constructor sets the
 * code to 4. invoke sends codes 1 and 3 to handleClick with a View, and code 4 inserts
 * parentAdapter into the given list. Any other code calls parentAdapter as (Int) -> Any? with
 * itemIndex.
 */
package app.ui.adapter

import app.browser.news.DelayedInvokeCoroutine
import app.browser.news.ListItemAdapter
import app.dialog.ChoiceDialogFragment
import kotlinx.coroutines.launch

/**
 * The adapter code picks the branch: 1 selects an item, 3 schedules a delayed callback, 4 inserts
 * into a list.
 */
class ViewClickAction(private val parentAdapter: Any, private val itemIndex: Int, private val adapter: Int) : Function1<Any?, Unit> {

    constructor(itemIndex: Int, parentAdapter: Any) : this(parentAdapter, itemIndex, 4)

    private fun handleClick(view: android.view.View) {
        when(adapter) {
            1 -> {
                val adapter2 = parentAdapter as ChoiceDialogFragment
                // Clearing every check view before selecting one leaves exactly one selected.
                // itemIndex must be within checkViews.
                for (checkView in adapter2.checkViews) {
                    checkView.isSelected = false
                }
                parentAdapter.checkViews[itemIndex].isSelected = true
            }
            else -> {
                val adapter2 = parentAdapter as ListItemAdapter
                // The pending job is cancelled before a new one launches, so rapid clicks restart
                // the delay and only the last click's callback runs.
                adapter2.dismissCallback?.cancel()
                adapter2.dismissCallback = adapter2.scope.launch { DelayedInvokeCoroutine(view, adapter2, itemIndex).run() }
            }
        }
    }

    public override fun invoke(p1: Any?) {
        when(adapter) {
            1, 3 -> handleClick(p1 as android.view.View)
            // itemIndex must be between 0 and the list size inclusive, or add throws
            // IndexOutOfBoundsException.
            4 -> (p1 as MutableList<Any>).add(itemIndex, parentAdapter)
            else -> (parentAdapter as (Int) -> Any?).invoke(itemIndex)
        }
    }

}
