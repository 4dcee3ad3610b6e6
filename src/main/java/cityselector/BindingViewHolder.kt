/*
 * Row holder that keeps a RelativeItemBinding, using its root layout as the item view.
 */
package cityselector

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RelativeItemBinding

class BindingViewHolder(
    val binding: RelativeItemBinding
) : RecyclerView.ViewHolder(binding.rootLayout)
