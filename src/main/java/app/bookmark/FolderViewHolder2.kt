/*
 * A view holder for folder-picker rows that inflates list_item itself and wraps the views in a
 * ListBinding. The public constructor needs only the parent ViewGroup. Each required view is
 * looked up at inflation time, and a missing one fails straight away with its resource name.
 */
package app.bookmark

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListBinding
import com.x.secret.browser.R

class FolderViewHolder2 private constructor(
    private val binding: ListBinding
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(inflateBinding(parent))

    val b: ListBinding = binding

    companion object {
        private fun inflateBinding(parent: ViewGroup): ListBinding {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item, parent, false)

            val listView = requireView<AppCompatImageView>(root, R.id.listView)
            val ivStart = requireView<AppCompatImageView>(root, R.id.headerView)
            val footerView = requireView<TextView>(root, R.id.footerView)

            // The layout's headerView is exposed as ivStart, which the folder adapter hides on the
            // root row.
            return ListBinding(
                root as LinearLayoutCompat,
                listView,
                ivStart,
                footerView,
                6
            )
        }

        private fun <T : View> requireView(root: View, id:
        Int): T {
            // findViewById returns null for an absent id. That case is turned into an exception
            // naming the id, so the binding never holds a null view.
            return root.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${root.resources.getResourceName(id)}"
                )
        }
    }
}
