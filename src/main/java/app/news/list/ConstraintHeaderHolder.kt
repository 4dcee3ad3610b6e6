/*
 * Wraps a SimpleBinding row without keeping the binding; a root other than ConstraintLayout fails
 * the cast.
 */
package app.news.list

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleBinding

class ConstraintHeaderHolder(binding: SimpleBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
