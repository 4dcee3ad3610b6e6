/*
 * A RecyclerView holder whose item is a FrameLayout built in code. The layout fills its parent in
 * both directions and is passed to LayoutHelper.layoutOf before use. The holder also serves as a
 * LoadStateFooter.
 */
package app.view4

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.paging.LoadStateFooter
import filelock.LayoutHelper

class StateLayoutHolder private constructor(
    val stateLayout: FrameLayout
) : RecyclerView.ViewHolder(stateLayout), LoadStateFooter {

    companion object {
        const val VIEW_TYPE = 0

        private fun createLayout(parent: ViewGroup): FrameLayout {
            return FrameLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                LayoutHelper.layoutOf(this)
            }
        }
    }

    /**
     * The primary constructor is private, so every instance gets its layout from the parent's
     * context through createLayout.
     */
    constructor(parent: ViewGroup) : this(createLayout(parent))
}
