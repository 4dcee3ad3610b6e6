package app.weather

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ContentBinding

/**
 * 每日预报列表的 ViewHolder
 */
class DailyViewHolder(val binding: ContentBinding) :
    RecyclerView.ViewHolder(binding.root)
