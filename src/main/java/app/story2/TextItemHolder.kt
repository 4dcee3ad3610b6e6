/*
 * Holds a TaggedViewBinding and uses its root TextView as the row view.
 */
package app.story2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TaggedViewBinding

class TextItemHolder(val binding: TaggedViewBinding): RecyclerView.ViewHolder(binding.root as TextView)
