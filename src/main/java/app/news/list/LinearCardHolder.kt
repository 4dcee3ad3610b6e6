/*
 * Keeps the ImageViewBinding for NewsCardDelegate; the root must be a LinearLayoutCompat or
 * construction throws.
 */
package app.news.list

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageViewBinding

class LinearCardHolder(val binding : ImageViewBinding) : RecyclerView.ViewHolder(binding.root as LinearLayoutCompat)
