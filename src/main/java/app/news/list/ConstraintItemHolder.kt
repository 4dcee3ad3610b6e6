/*
 * Row holder whose binding root must be a ConstraintLayout; NewsAdapter reads its container to
 * place native ads.
 */
package app.news.list

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageViewBinding

class ConstraintItemHolder(val binding: ImageViewBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
}
