package app.popup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TaggedViewBinding

/**
 * 下拉菜单适配器的视图持有者*/
class StringViewHolder(val binding: TaggedViewBinding) :
    RecyclerView.ViewHolder(binding.rootView as LinearLayoutCompat)
