package app.browser.news

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemNewsBinding

/**
 * rootLayout serves as the item view; the binding is kept for bind code.
 */
public class NewsViewHolder(public val binding: ItemNewsBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
}
