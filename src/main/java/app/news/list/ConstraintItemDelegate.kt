/*
 * Inflates a fixed layout into a SimpleBinding wrapped by ConstraintHeaderHolder; binding adds no
 * item data, so each row shows the static layout.
 */
package app.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemDelegate
import app.ui.binding.SimpleBinding

class ConstraintItemDelegate : ItemDelegate {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the view itself.
        val view = LayoutInflater.from(context).inflate(2131558864, parent, false)
            ?: throw NullPointerException("rootView")
        // The inflated root must be a ConstraintLayout or this cast throws.
        val binding = SimpleBinding(view as ConstraintLayout, 0)
        return ConstraintHeaderHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
    }
}
