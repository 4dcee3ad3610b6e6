/*
 * Row holder that keeps its binding and needs a LinearLayoutCompat root, failing with
 * ClassCastException otherwise.
 */
package app.news.list

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageViewBinding

class LinearItemHolder(val binding: ImageViewBinding) :
    RecyclerView.ViewHolder(binding.root as LinearLayoutCompat)
