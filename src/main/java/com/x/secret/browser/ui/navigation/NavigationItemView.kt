/*
 * Wraps the constraint_divider layout as a self-inflating view that lists ConfigState entries and
 * lets each one be added to or removed from the shared navigation set. The init block inflates and
 * validates the layout before anything else runs. The adapter is created lazily on first use.
 * toggleItem flips one entry's membership through NavigationManager, updates that adapter row and
 * launches an update task on the main scope.
 */
package com.x.secret.browser.ui.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.store.ActionLambda2
import com.x.secret.browser.R
import app.core.ExistStatus
import app.core.NavigationManager
import core.showToast
import app.ui.binding.ConstraintDividerBinding
import kotlinx.coroutines.launch
import app.core4.ConfigState
import app.ui.NavigationItemAdapter
import app.ui.navigationUpdateFalseTask
import app.coroutines.CoroutineScopes
import app.download.ViewFinder

class NavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Holds only the layout root and the divider line, although four children are checked.
     */
    var binding: ConstraintDividerBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.constraint_divider, this, false)
        addView(view)
        // id follows the current lookup, so the exception names the first missing view. Views are
        // checked in the order recycler, edit text, title, line.
        var id = R.id.recycler_view
        var inflated: ConstraintDividerBinding? = null
        if (ViewFinder.findChildViewById<RecyclerView>(R.id.recycler_view, view) != null) {
            id = R.id.tv_edit
            if (ViewFinder.findChildViewById<TextView>(R.id.tv_edit, view) != null) {
                id = R.id.tv_title
                if (ViewFinder.findChildViewById<TextView>(R.id.tv_title, view) != null) {
                    id = R.id.view_line
                    val line = ViewFinder.findChildViewById<View>(R.id.view_line, view)
                    if (line != null) {
                        inflated = ConstraintDividerBinding(view as ConstraintLayout, line)
                    }
                }
            }
        }
        if (inflated == null) {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = inflated
    }

    private val adapterLazy = lazy(ActionLambda2(this, 22))

    private val adapter: NavigationItemAdapter
        get() = adapterLazy.value as NavigationItemAdapter

    /**
     * toggleItem reads entries from this list by index, so an index outside it throws
     * IndexOutOfBoundsException.
     */
    var list = arrayListOf<ConfigState>()

    companion object {
        @JvmStatic
        fun toggleItem(view: NavigationItemView, i: Int) {
            val item = view.list[i]

            // isVisible marks an entry already in the navigation set. Present entries are removed,
            // and the Boolean result maps to SUCCESS or FAIL. Absent entries are inserted, and
            // insertion can also report ALREADY_FULL.
            val result =
                if (item.isVisible) (if (NavigationManager.removeItem(item)) ExistStatus.SUCCESS else ExistStatus.FAIL)
                else NavigationManager.insertItem(item)

            if (result == ExistStatus.SUCCESS) {

                // The message is picked before isVisible is flipped, so a visible item yields the
                // remove message.
                view.context.getString(
                        if (item.isVisible) R.string.msg_remove_success else R.string.msg_add_success
                    ).showToast()

                item.isVisible = !item.isVisible
                // Row i is replaced with the same item, now flipped, so that row shows its new
                // state.
                view.adapter.set(i, item)
                CoroutineScopes.mainScope().launch { navigationUpdateFalseTask() }

            } else if (result == ExistStatus.ALREADY_FULL) {
                view.context.getString(R.string.msg_favorite_limit).showToast()
            } else {
                view.context.getString(R.string.msg_operation_failed).showToast()
            }

        }
    }
}
