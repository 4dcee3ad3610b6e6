package app.news.list

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageViewBinding

/**
 * Keeps the news card binding so NewsDelegate can reach its views on bind.
 */
class ConstraintHeaderHolderNews(val binding: ImageViewBinding) : RecyclerView.ViewHolder(binding.root)
