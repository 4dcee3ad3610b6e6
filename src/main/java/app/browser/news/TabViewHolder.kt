/*
 * Holds a tab row's binding, whose root serves as the item view.
 */
package app.browser.news

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearItemBinding

class TabViewHolder(
    val binding: LinearItemBinding
) : RecyclerView.ViewHolder(binding.getRoot())
