/*
 * Wraps a MultiTypeBinding and uses its root, taken as a LinearLayout, as the item view.
 */
package app.download2

import app.ui.binding.MultiTypeBinding

class SimpleViewHolder(val binding:MultiTypeBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.asLinearLayout())
