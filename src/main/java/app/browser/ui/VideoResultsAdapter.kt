/*
 * Binds a mixed list in which MediaInfo entries become full video rows and every other entry
 * becomes a spacer row. getItemViewType maps MediaInfo to type 0 and anything else to 1.
 * onCreateViewHolder inflates progress_item or linear_item for those types, and onBindViewHolder
 * tells them apart again by the item's class, so the three must stay in step. A video row shows a
 * thumbnail, either a progress circle or a badge and icon, a resolution tag with a nested
 * VideoInfoAdapter of alternatives, and source, duration and position text. Pixel sizes are
 * computed once in the constructor and read back through each holder's adapter.
 */
package app.browser.ui

import com.chad.library.adapter4.BaseQuickAdapter
import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.IconCache
import app.core.UrlUtils
import app.download.ViewFinder
import app.ui.binding.LinearViewBinding
import app.ui.binding.ProgressItemBinding
import app.video.MediaInfo
import app.context.AppContext
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.widget.ProgressCircle
import app.util.CursorUtil
import fileopen.ByteFormatter

class VideoResultsAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder> {
    val owner: DetectVideoDialog
    /**
     * Edge length in px of the square that thumbnails are decoded and center-cropped to.
     */
    val smallSizePx: Int
    /**
     * Height in px given to every spacer row's divider on each bind. Because it is a var, a new
     * value reaches rows as they are rebound.
     */
    var thumbnailHeightPx: Int

    constructor(owner: DetectVideoDialog) : super() {
        this.owner = owner
        // Both sizes come from the system display metrics rather than the adapter's context,
        // converted from dp, and toInt drops the fraction instead of rounding.
        this.smallSizePx = ViewFinder.toPixels(
            android.content.res.Resources.getSystem().displayMetrics,
            TypedValue.COMPLEX_UNIT_DIP,
            60.0f
        ).toInt()
        this.thumbnailHeightPx = ViewFinder.toPixels(
            android.content.res.Resources.getSystem().displayMetrics,
            TypedValue.COMPLEX_UNIT_DIP,
            132.0f
        ).toInt()
    }

    /**
     * Returning 1 for anything that is not a MediaInfo is what makes a footer item bind as a
     * spacer; any other new item class would also land on type 1.
     */
    override fun getItemViewType(position: Int, list: List<Any>): Int {
        return if (list.get(position) is MediaInfo) 0 else 1
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        model: Any?
    ) {
        // A null item binds nothing, leaving the holder's views as a previous bind left them.
        if (model == null) return

        if (model is MediaInfo) {
            // This cast holds because type 0, given to every MediaInfo, is created as
            // ImageItemViewHolder.
            val imageHolder = holder as ImageItemViewHolder
            val i: MediaInfo = model
            val b = imageHolder.binding
            b.bottomBadge.setSelected(i.hidden)
            val url = i.url
            // Without a url the bind stops after the badge state, so a recycled holder keeps the
            // rest of its previous row.
            if (url == null) {
                return
            }

            // Null resources are treated like an empty list, which hides both the nested list and
            // the resolution tag.
            var videoList = i.resources
            if (videoList == null) {
                videoList = ArrayList<MediaInfo>()
            }
            if (videoList.isEmpty()) {
                b.recyclerView.setVisibility(View.GONE)
                b.dateView.setVisibility(View.GONE)
            } else if (videoList.size == 1) {
                // With one resource there is no nested list, but the tag is drawn in the selected
                // style, with the expand arrow disabled when the item is not enabled.
                b.recyclerView.setVisibility(View.GONE)
                b.dateView.setVisibility(View.VISIBLE)
                b.dateView.setTextColor(AppContext.getContext().getColor(R.color.color_tab_selected))
                if (i.enabled) {
                    b.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_expand_small,
                        0
                    )
                } else {
                    b.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_expand_small_disable,
                        0
                    )
                }
                b.dateView.setBackgroundResource(R.drawable.round_bg_text_selected)
                if (videoList.get(0).width != 0) {
                    // The tag shows a width with P appended, so 720 gives 720P. A zero width on
                    // the first entry hides the tag instead.
                    b.dateView.setText(videoList.get(i.sourceType).width.toString().plus("P"))
                    b.dateView.setVisibility(View.VISIBLE)
                } else {
                    b.dateView.setVisibility(View.GONE)
                }
            } else {
                // Sorts the MediaInfo's own resources list in place, widest first: comparing c2
                // minus c1 turns widths 480, 1080, 720 into 1080, 720, 480. Because the model's
                // list is reordered, sourceType is then used as an index into this sorted order.
                videoList.sortWith {
                    c1,
                    c2 -> (c2.width - c1.width)
                }
                // The nested list of alternatives is visible only while the item is enabled; the
                // tag is shown either way.
                if (i.enabled) {
                    b.recyclerView.setVisibility(View.VISIBLE)
                } else {
                    b.recyclerView.setVisibility(View.GONE)
                }
                if (videoList.get(0).width != 0) {
                    b.dateView.setText(videoList.get(0).width.toString().plus("P"))
                    b.dateView.setVisibility(View.VISIBLE)
                } else {
                    b.dateView.setVisibility(View.GONE)
                }
                (b.recyclerView.adapter as VideoInfoAdapter).run {
                    this.submitList(
                        ArrayList(videoList)
                    )
                    this.selectedItem = videoList.get(i.sourceType)
                }
                // In this branch the tag is shown whatever the width check above decided, and its
                // text ends up as the selected entry's width, not the widest.
                b.dateView.setVisibility(View.VISIBLE)
                b.dateView.setTextColor(AppContext.getContext().getColor(R.color.color_text_download))
                if (i.enabled) {
                    b.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_expand,
                        0
                    )
                } else {
                    b.dateView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_expand_disable,
                        0
                    )
                }
                b.dateView.setBackgroundResource(R.drawable.round_bg_text)
                b.dateView.setText(videoList.get(i.sourceType).width.toString().plus("P"))
            }
            val quality = i.quality
            // Quality -1 or 100 shows the bottom badge and icon and hides the progress circle;
            // content is INVISIBLE, not GONE, so it still takes its space. Any other value shows
            // the circle, the top badge and the content, and quality 45, for example, is passed to
            // the circle as 45.0f.
            if (quality == -1 || quality == 100) {
                b.bottomBadge.setVisibility(View.VISIBLE)
                b.overlayView.setVisibility(View.GONE)
                b.progressCircle.setVisibility(View.GONE)
                b.topBadge.setVisibility(View.GONE)
                b.iconView.setVisibility(View.VISIBLE)
                b.content.setVisibility(View.INVISIBLE)
            } else {
                b.bottomBadge.setVisibility(View.GONE)
                b.overlayView.setVisibility(View.GONE)
                b.progressCircle.setVisibility(View.VISIBLE)
                (b.progressCircle as ProgressCircle).setProgress(i.quality.toFloat())
                b.topBadge.setVisibility(View.VISIBLE)
                b.iconView.setVisibility(View.GONE)
                b.content.setVisibility(View.VISIBLE)
            }
            val streamQuality = i.height
            // Heights 3 and 9 select the muted stream icon; every other height selects the plain
            // one.
            if (streamQuality == 3 || streamQuality == 9) {
                (b.topBadge as AppCompatImageView).setImageResource(R.drawable.ic_stream_mute)
            } else {
                (b.topBadge as AppCompatImageView).setImageResource(R.drawable.ic_stream)
            }
            // Footer text falls back from sourceUrl to referer, then to the url with its suffix
            // stripped. An empty sourceUrl is shown as is, but an empty referer or stripped url
            // gives way to the thumbnail string.
            var str = i.sourceUrl
            if (str == null) {
                str = i.referer
                if (str == null) {
                    str = UrlUtils.stripUrlSuffix(url)
                }
                if (str.length == 0) {
                    b.footerView.setText(i.thumbnail)
                } else {
                    b.footerView.setText(str)
                }
            } else {
                b.footerView.setText(str)
            }
            // A zero duration hides the title; otherwise the duration goes to formatMillis
            // unchanged.
            if (i.duration != 0L) {
                b.titleView.setText(ByteFormatter.formatMillis(i.duration))
                b.titleView.setVisibility(View.VISIBLE)
            } else {
                b.titleView.setVisibility(View.GONE)
            }
            // progress is multiplied by 1000 before the same formatter, so 12.5 becomes 12500. A
            // value of exactly 0.0 hides the subtitle.
            if (i.progress != 0.0) {
                b.subtitleView.setVisibility(View.VISIBLE)
                b.subtitleView.setText(
                    ByteFormatter.formatMillis((i.progress * 1000).toLong())
                )
            } else {
                b.subtitleView.setVisibility(View.GONE)
            }
            // A non-empty userAgent is itself loaded as the image. Only when it is null or empty
            // is the thumbnail taken from IconCache by the row's url.
            val isNoUrl: Boolean
            val userAgent = i.userAgent
            if (userAgent == null || userAgent.length == 0) {
                isNoUrl = true
            } else {
                isNoUrl = false
            }
            if (isNoUrl) {
                val iconUrl = IconCache.iconsByUrl.get(url) as String?
                if (iconUrl != null) {
                    if (iconUrl.startsWith("file:///")) {
                        Glide.with(
                            imageHolder.adapter.context
                        ).load(Uri.parse(iconUrl))
                            .override(imageHolder.adapter.smallSizePx, imageHolder.adapter.smallSizePx)
                            .centerCrop()
                            .placeholder(R.drawable.no_image)
                            .listener(ImageLoadListener())
                            .into(b.imageView)
                    } else {
                        Glide.with(b.imageView)
                            .load(iconUrl)
                            .override(imageHolder.adapter.smallSizePx, imageHolder.adapter.smallSizePx)
                            .centerCrop()
                            .placeholder(R.drawable.no_image)
                            .into(b.imageView)
                    }
                } else {
                    // Any pending load is cleared and the image set directly so a recycled holder
                    // never keeps the previous row's image.
                    Glide.with(b.imageView).clear(b.imageView)
                    b.imageView.setImageResource(R.drawable.no_image)
                }
            } else {
                Glide.with(b.imageView)
                    .load(i.userAgent)
                    .override(imageHolder.adapter.smallSizePx, imageHolder.adapter.smallSizePx)
                    .centerCrop()
                    .placeholder(R.drawable.no_image)
                    .into(b.imageView)
            }
        } else {
            val itemHolder = holder as ItemHolder
            val b = itemHolder.binding
            // The divider's existing LayoutParams are changed in place, which does not trigger a
            // layout pass by itself, so requestLayout follows. The height is reapplied on every
            // bind, so a thumbnailHeightPx change reaches recycled rows.
            b.dividerView.getLayoutParams().height = itemHolder.adapter.thumbnailHeightPx
            b.dividerView.requestLayout()
        }
    }

    /**
     * Each required child is looked up in turn, and the first missing one throws
     * NullPointerException with its resource name. The inflated root must be a LinearLayoutCompat
     * for the binding casts.
     */
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == 0) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; RecyclerView attaches the row itself.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.progress_item, parent, false)

            val content = ViewFinder.findView(R.id.content, view) as RelativeLayout?
            if (content == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.content)))
            }
            val contentFrame = ViewFinder.findView(R.id.content_frame, view) as FrameLayout?
            if (contentFrame == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.content_frame)))
            }
            val bottomBadge = ViewFinder.findView(R.id.bottom_badge, view) as AppCompatImageView?
            if (bottomBadge == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.bottom_badge)))
            }
            val iconView = ViewFinder.findView(R.id.icon, view) as AppCompatImageView?
            if (iconView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.icon)))
            }
            val ivImg = ViewFinder.findView(R.id.iv_img, view) as ShapeableImageView?
            if (ivImg == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.iv_img)))
            }
            val overlayView = ViewFinder.findView(R.id.overlay_view, view) as AppCompatImageView?
            if (overlayView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.overlay_view)))
            }
            val topBadge = ViewFinder.findView(R.id.top_badge, view) as AppCompatImageView?
            if (topBadge == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.top_badge)))
            }
            val imageView = ViewFinder.findView(R.id.image_view, view) as AppCompatImageView?
            if (imageView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.image_view)))
            }
            val progressCircle = ViewFinder.findView(R.id.progress_circle, view) as ProgressCircle?
            if (progressCircle == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.progress_circle)))
            }
            val recyclerView = ViewFinder.findView(R.id.recycler_view, view) as RecyclerView?
            if (recyclerView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.recycler_view)))
            }
            val subtitleView = ViewFinder.findView(R.id.subtitle_view, view) as TextView?
            if (subtitleView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.subtitle_view)))
            }
            val titleView = ViewFinder.findView(R.id.title_view, view) as TextView?
            if (titleView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.title_view)))
            }
            val dateView = ViewFinder.findView(R.id.date_view, view) as TextView?
            if (dateView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.date_view)))
            }
            val textView = ViewFinder.findView(R.id.text, view) as TextView?
            if (textView == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.text)))
            }

            val binding = ProgressItemBinding(
                view as androidx.appcompat.widget.LinearLayoutCompat,
                content,
                contentFrame,
                bottomBadge,
                iconView,
                ivImg,
                overlayView,
                topBadge,
                imageView,
                progressCircle,
                recyclerView,
                subtitleView,
                titleView,
                dateView,
                textView
            )
            // The holder receives this adapter, which is how binding later reads smallSizePx and
            // thumbnailHeightPx through holder.adapter.
            return ImageItemViewHolder(this, binding)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.linear_item, parent, false)

            val divider = ViewFinder.findView<View>(R.id.divider, view)
            if (divider == null) {
                throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(R.id.divider)))
            }

            val binding = LinearViewBinding(
                view as androidx.appcompat.widget.LinearLayoutCompat,
                divider,
                0
            )
            // Every non-zero type ends up here, so a spacer holder is created for any item that is
            // not a MediaInfo.
            return ItemHolder(this, binding)
        }
    }

    /** The footer is one more non-MediaInfo item at the end, shown as a spacer row. */
    fun setFooter(footer: Any) = add(footer)
}
