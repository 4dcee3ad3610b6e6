/*
 * Renders a NewsEntity row in a ConstraintHeaderHolderNews. It fills title, source, relative time
 * and cover icon, dims colours for read items, and picks a type badge and picture layout from
 * type, bestImageUrl and the parsed ratio. Binding the last position invokes the adapter's
 * onAdLoaded callback, if one is set. Glide calls are wrapped, so a thrown error leaves the row
 * partly filled instead of failing the bind.
 */
package app.news.list

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import app.core4.NewsEntity
import app.base.ItemDelegate
import app.transformation.ImageTransformation
import app.ui.binding.ImageViewBinding
import app.work.WorkerRunnable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.x.secret.browser.R

class NewsDelegate(val adapter: NewsAdapter) : ItemDelegate {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val binding = ImageViewBinding.inflate(
            LayoutInflater.from(context),
            parent
        )
        return ConstraintHeaderHolderNews(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        val holder = holder as ConstraintHeaderHolderNews
        // A non-null cast: a null or non-NewsEntity item throws here, unlike the nullable item in
        // NewsCardDelegate.
        val t = item as NewsEntity
        val adapter = this@NewsDelegate.adapter
        // Fires on each bind of the final position, e.g. position 19 of 20 items, so rebinding
        // that row calls it again.
        if (position == adapter.itemCount - 1) {
            adapter.onAdLoaded?.invoke()
        }

        val b = holder.binding

        val title = b.tvTitle as TextView
        // Reset on each bind because the no-image path below lowers it to 2.
        title.maxLines = 3
        title.text = t.newsTitle
        if (t.mediaIcon.isNullOrEmpty()) {
            try {
                Glide.with(adapter.context).clear(b.ivCover)
            } catch (e: Throwable) {
            }
            // The drawable is cleared even if Glide's clear threw, so a recycled row drops its
            // previous icon before the background is set.
            b.ivCover.setImageDrawable(null)
            b.ivCover.setBackgroundResource(R.color.bg_input)
        } else {
            try {
                Glide.with(adapter.context).load(t.mediaIcon).into(b.ivCover)
            } catch (e: Throwable) {
                // If starting the load throws, the row falls back to the plain background.
                b.ivCover.setBackgroundResource(R.color.bg_input)
            }
        }
        val source = b.tvSource as TextView
        source.text = t.mediaName
        val time = b.tvTime as TextView
        time.text = " · ${app.util.DisplayHelpers.relativeTime(t.publishTime, adapter.context)}"
        title.setTextColor(ContextCompat.getColor(adapter.context, if (t.isRead) R.color.text_disabled else R.color.text_primary))
        source.setTextColor(ContextCompat.getColor(adapter.context, if (t.isRead) R.color.text_hint else R.color.text_disabled))
        time.setTextColor(ContextCompat.getColor(adapter.context, if (t.isRead) R.color.text_hint else R.color.text_disabled))

        when (t.type) {
            3 -> {
                (b.ivType as AppCompatImageView).setImageResource(R.drawable.ic_news_type_video_mask)
                b.ivType.visibility = View.VISIBLE
            }

            4 -> {
                (b.ivType as AppCompatImageView).setImageResource(R.drawable.ic_news_type_image_mask)
                b.ivType.visibility = View.VISIBLE
            }

            else -> {
                b.ivType.visibility = View.GONE
            }
        }

        if (!t.bestImageUrl.isNullOrEmpty()) {
            b.ivPic.visibility = View.VISIBLE
            val ratio = t.parseImageRatio()
            // Ratios at or below 1, such as 0.5, use ivImageWh plus a transformed ivPic load.
            // Wider or missing ratios load ivPic with the sample placeholder.
            if (ratio != null && ratio <= 1f) {
                val ivImageWh = b.ivImageWh as AppCompatImageView
                ivImageWh.visibility = View.VISIBLE
                // Cleared first so a recycled view shows no old drawable. The WorkerRunnable
                // queued below receives this view, the binding, ratio, adapter, item and 4.
                ivImageWh.setImageDrawable(null)
                try {
                    // ImageTransformation is added through RequestOptions on the same request as
                    // centerCrop.
                    val options = RequestOptions().transform(ImageTransformation())
                    Glide.with(adapter.context).load(t.bestImageUrl).centerCrop()
                        .placeholder(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.bg_input)))
                        .error(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.bg_input)))
                        .apply(options)
                        .into(b.ivPic)
                } catch (e: Throwable) {
                }
                // Sizes the image once the view has been laid out
                OneShotPreDrawListener.add(
                    ivImageWh,
                    WorkerRunnable(ivImageWh, b, ratio, adapter, t, 4)
                )

            } else {
                // Hidden because only the ratio <= 1 path uses ivImageWh.
                b.ivImageWh.visibility = View.GONE
                try {
                    Glide.with(adapter.context).load(t.bestImageUrl).centerCrop()
                        .placeholder(R.drawable.ic_sample_news_pic)
                        .error(R.drawable.ic_sample_news_pic)
                        .into(b.ivPic)
                } catch (e: Throwable) {
                }
            }
        } else {
            // Without an image URL, types 3 and 4 still keep ivPic showing; other types hide it
            // and cap the title at 2 lines.
            if (t.type == 3 || t.type == 4) {
                b.ivPic.visibility = View.VISIBLE
            } else {
                b.ivPic.visibility = View.GONE
                title.maxLines = 2
            }
            b.ivImageWh.visibility = View.GONE
        }
    }
}
