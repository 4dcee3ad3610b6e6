/*
 * Wraps a SimpleBinding row, dropping the binding; its root must be a LinearLayoutCompat.
 */
package app.news.list

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SimpleBinding

class LinearHolder(binding: SimpleBinding): RecyclerView.ViewHolder(binding.root as LinearLayoutCompat)
