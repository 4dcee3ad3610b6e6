/*
 * A row holder whose item view is the primaryLayout of a DualConstraintBinding.
 */
package app.browser

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DualConstraintBinding

 class BindingViewHolder(binding: DualConstraintBinding) :
    RecyclerView.ViewHolder(binding.primaryLayout)
