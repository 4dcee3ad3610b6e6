/*
 * Holds an item binding for a RecyclerView row. The secondary constructor inflates the binding
 * from the parent's context without attaching it, leaving RecyclerView to add the row.
 */
package app.popup2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintItemBinding

class ItemViewHolder(
    val binding: ConstraintItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    constructor(parent: ViewGroup) : this(
        ConstraintItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

}
