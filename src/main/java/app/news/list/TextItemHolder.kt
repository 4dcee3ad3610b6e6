/*
 * Row holder for text rows; the binding root must be a TextView.
 */
package app.news.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleBinding

class TextItemHolder(binding: SimpleBinding) :
    RecyclerView.ViewHolder(binding.root as TextView)
