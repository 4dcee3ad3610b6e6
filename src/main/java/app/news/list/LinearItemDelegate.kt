/*
 * Inflates a fixed layout into a SimpleBinding wrapped by LinearHolder; the empty bind step leaves
 * each row as inflated.
 */
package app.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemDelegate
import app.ui.binding.SimpleBinding

class LinearItemDelegate : ItemDelegate {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // Not attached to the parent here; RecyclerView adds the view when it lays out the row.
        val view = LayoutInflater.from(context).inflate(2131558869, parent, false)
            ?: throw NullPointerException("rootView")
        // A root that isn't a LinearLayoutCompat makes this cast throw.
        val binding = SimpleBinding(view as LinearLayoutCompat, 2)
        return LinearHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
    }

}
