/*
 * Builds each footer in code as a full-width frame 48 dp high, holding a spinner half that size in
 * the centre. Binding only toggles that spinner: Loading shows it, and every other load state
 * makes it INVISIBLE, so the row keeps its height.
 */
package app.state

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

/**
 * Footer row after a list: a spinner while the next part loads, an empty row otherwise.
 * [listener] is told when the footer asks for more (see TrailingLoadStateAdapter).
 */
open class TabStateBase : TrailingLoadStateAdapter<RecyclerView.ViewHolder>() {

    var listener: OnTrailingListener? = null
        set(value) {
            field = value
            setOnLoadMoreListener(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val box = FrameLayout(parent.context)
        // At a density of 3.0, 48 dp gives 144 px, and the spinner is 72 px square.
        val size = (parent.resources.displayMetrics.density * 48).toInt()
        box.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        val spinner = ProgressBar(parent.context)
        box.addView(spinner, FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER))
        return object : RecyclerView.ViewHolder(box) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        val spinner = (holder.itemView as ViewGroup).getChildAt(0)
        spinner.visibility = if (loadState is LoadState.Loading) android.view.View.VISIBLE else android.view.View.INVISIBLE
    }
}
