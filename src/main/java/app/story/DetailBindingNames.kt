package app.story

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.ImageLinearBinding

/*
 * The story detail row's views under the names StoryDetailAdapter uses; the row is built as
 * ImageLinearBinding(root, ivCover, root, tvAuthor, tvName, tvScore, tvDesc, 0).
 */

val ImageLinearBinding.ivCover: AppCompatImageView get() = imageView

val ImageLinearBinding.tvAuthor: TextView get() = titleView

val ImageLinearBinding.tvName: TextView get() = subtitleView

val ImageLinearBinding.tvScore: TextView get() = detailView

val ImageLinearBinding.tvDesc: TextView get() = actionView
