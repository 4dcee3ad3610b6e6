/*
 * Holds a ConstraintItemBinding for a recycler row whose item view is the binding's rootLayout.
 */
package app.browser.news

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintItemBinding

public class NewsViewHolder(public val binding: ConstraintItemBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
}
