package app.weather

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListBinding

/**
 * 每小时预报列表的 ViewHolder
 */
class HourlyViewHolder(val adapter: HourlyForecastAdapter, val binding: ListBinding) :
    RecyclerView.ViewHolder(binding.root)
