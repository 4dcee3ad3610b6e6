/*
 * Renders a NewsItem card from its mItem: title, source, relative time and cover icon, with
 * colours dimmed once read. A badge marks video or image types, and the picture area depends on
 * bestImageUrl and its parsed ratio. Holders are recycled, so each bind resets visibility, max
 * lines and image state. The divider depends on the row's position in NewsListAdapter.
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
import app.base.ItemDelegate
import app.ui.binding.ImageViewBinding
import app.work.WorkerRunnable
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import com.x.secret.browser.ui.news.bean.NewsItem

class NewsCardDelegate(val adapter: NewsListAdapter) : ItemDelegate {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ImageViewBinding.inflate(LayoutInflater.from(context), parent)
        return LinearCardHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        // These casts throw if another holder or item type is routed here; a null item is allowed.
        val holder = holder as LinearCardHolder
        val item = item as NewsItem?
        val b = holder.binding
        val adapter = this.adapter

        // With a null item or null mItem, the content keeps whatever the recycled holder last
        // showed; only the divider below is updated.
        item?.mItem?.let { t ->
            val title = b.tvTitle as TextView
            // Reset to 3 on every bind because the no-image branch lowers it to 2 on a shared
            // holder.
            title.maxLines = 3
            title.text = t.newsTitle
            if (t.mediaIcon.isNullOrEmpty()) {
                // Clearing stops an earlier load on a recycled holder from landing in ivCover; the
                // background then fills the empty slot.
                Glide.with(adapter.context).clear(b.ivCover)
                b.ivCover.setBackgroundResource(R.color.bg_input)
            } else {
                Glide.with(adapter.context).load(t.mediaIcon).into(b.ivCover)
            }
            val source = b.tvSource as TextView
            source.text = t.mediaName
            val time = b.tvTime as TextView
            time.text = " · ${app.util.DisplayHelpers.relativeTime(t.publishTime, adapter.context)}"
            title.setTextColor(ContextCompat.getColor(adapter.context, if (t.isRead) R.color.text_disabled else R.color.text_primary))
            source.setTextColor(ContextCompat.getColor(adapter.context, if (t.isRead) R.color.text_hint else R.color.text_disabled))
            time.setTextColor(ContextCompat.getColor(adapter.context, if (t.isRead) R.color.text_hint else R.color.text_disabled))

            // Type 3 shows the video badge, type 4 the image badge, and any other value hides it.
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
                // A ratio of 0.75 takes this branch; a ratio of 1.5, or an unparseable one (null),
                // falls to the plain picture load below.
                if (ratio != null && ratio <= 1f) {
                    val ivImageWh = b.ivImageWh as AppCompatImageView
                    ivImageWh.visibility = View.VISIBLE
                    ivImageWh.setImageDrawable(null)
                    // Throwables raised while building or starting the request are swallowed, so
                    // binding still finishes.
                    try {
                        Glide.with(adapter.context).load(t.bestImageUrl).centerCrop()
                            .placeholder(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.bg_input)))
                            .error(ColorDrawable(ContextCompat.getColor(adapter.context, R.color.bg_input)))
                            .into(b.ivPic)
                    } catch (e: Throwable) {
                    }
                    // Sizes the image once the view has been laid out
                    OneShotPreDrawListener.add(ivImageWh, WorkerRunnable(ivImageWh, b, ratio, adapter, t, 3))
                } else {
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
                // Types 3 and 4 keep ivPic visible even without an image URL; other items drop the
                // picture and allow only 2 title lines.
                if (t.type == 3 || t.type == 4) {
                    b.ivPic.visibility = View.VISIBLE
                } else {
                    b.ivPic.visibility = View.GONE
                    title.maxLines = 2
                }
                b.ivImageWh.visibility = View.GONE
            }
        }

        // Only the row at itemCount - 2 hides its divider. With 10 items, position 8 has no line,
        // while positions 0–7 and 9 do.
        b.vLine.visibility =
            if (holder.bindingAdapterPosition != adapter.itemCount - 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

}
