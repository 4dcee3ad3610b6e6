/*
 * Keeps the ImageViewBinding for later binding; construction throws ClassCastException unless the
 * binding's root is a ConstraintLayout.
 */
package app.news.list

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageViewBinding

class ConstraintCardHolder(val binding: ImageViewBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
