/*
 * Holds one date header row, built by the adapter's sectionBinding.
 */
package app.download2

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearItemBinding

class SectionViewHolder(val binding: LinearItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)
