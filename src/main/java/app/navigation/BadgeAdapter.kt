/*
 * Binds ConfigState items into a RecyclerView as badge tiles, each with a round avatar and a
 * subtitle. Every row inflates the same item_badge layout. Binding first picks colors from
 * TabManager.secretMode and sizes the avatar from the item type. It then fills the tile with one
 * of two kinds of content. The three special types get a fixed icon and string. Any other item
 * gets, in order of preference, a cached icon, a loaded title image or a first-letter placeholder
 * on a tinted circle. Click and long-click listeners receive the adapter and the row position.
 */
package app.navigation

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.TabManager
import app.core.IconCache
import app.core.UrlUtils
import app.core4.ConfigState
import app.list.ItemTypeBinder
import app.ui.click.PositionClickListener
import app.ui.NavigationItemCallbacks
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R

class BadgeAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>(), ItemTypeBinder {
    var listener: NavigationItemCallbacks? = null

    /**
     * Every view type gets the same layout and an ItemViewHolder; inflation uses the parent's
     * context rather than the context passed in.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_badge, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // A null item leaves the row unbound, while a non-null item of another type makes the cast
        // throw.
        val badge = item as ConfigState? ?: return
        
        // Holders of another type are skipped, although onCreateViewHolder here only creates
        // ItemViewHolder.
        if (holder !is ItemViewHolder) return
        
        val itemViewBinding = holder.binding
        val clickView = holder.itemView
        
        // The listeners are set again on every bind, so a recycled view reports the position it is
        // bound to now.
        clickView.setOnClickListener(PositionClickListener(this, position, 1))
        clickView.setOnLongClickListener(ItemLongClickListener(this, position, holder))
        
        // Both branches set the action bar background and the subtitle color. This keeps a
        // recycled row from keeping the other mode's look.
        if (TabManager.secretMode) {
            (itemViewBinding.actionBarView as LinearLayoutCompat).setBackgroundResource(R.drawable.bg_action_edit_sv)
            (itemViewBinding.subtitleView as TextView).setTextColor(context.getColor(R.color.tv_subtitle2_sv))
        } else {
            (itemViewBinding.actionBarView as LinearLayoutCompat).setBackgroundResource(R.drawable.bg_action_edit)
            (itemViewBinding.subtitleView as TextView).setTextColor(context.getColor(R.color.tv_subtitle2))
        }
        
        // type is read once; both the size step and the content step below switch on it.
        val type = badge.type
        val iconUrl = badge.imageUrl
        
        // The avatar is 22dp for TYPE_NEW, 24dp for TYPE_BOOKMARK and 48dp for everything else.
        // applyDimension converts dp to pixels with the system display metrics, so 48dp at density
        // 2.0 becomes 96px, and toInt truncates any fraction.
        if (type == "TYPE_NEW") {
            val layoutParams = (itemViewBinding.avatarView as ShapeableImageView).layoutParams as FrameLayout.LayoutParams
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, Resources.getSystem().displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22.0f, Resources.getSystem().displayMetrics).toInt()
            (itemViewBinding.avatarView as ShapeableImageView).layoutParams = layoutParams
        } else if (type == "TYPE_BOOKMARK") {
            val layoutParams = (itemViewBinding.avatarView as ShapeableImageView).layoutParams as FrameLayout.LayoutParams
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, Resources.getSystem().displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, Resources.getSystem().displayMetrics).toInt()
            (itemViewBinding.avatarView as ShapeableImageView).layoutParams = layoutParams
        } else {
            val layoutParams = (itemViewBinding.avatarView as ShapeableImageView).layoutParams as FrameLayout.LayoutParams
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, Resources.getSystem().displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, Resources.getSystem().displayMetrics).toInt()
            (itemViewBinding.avatarView as ShapeableImageView).layoutParams = layoutParams
        }
        
        // The three special types each hide the tab and title views and show a fixed drawable and
        // a string resource; of these, only TYPE_NEW also depends on secret mode.
        when (type) {
            "TYPE_BOOKMARK" -> {
                (itemViewBinding.tabView as AppCompatTextView).visibility = View.GONE
                (itemViewBinding.avatarView as ShapeableImageView).setImageResource(R.drawable.ic_favorite_badge_open)
                (itemViewBinding.subtitleView as TextView).text = context.getString(R.string.sidebar_favorites_title)
                (itemViewBinding.containerLayout as FrameLayout).setBackgroundResource(R.drawable.bg_checkin)
                itemViewBinding.titleView.visibility = View.GONE
                (itemViewBinding.avatarView as ShapeableImageView).visibility = View.VISIBLE
            }
            "TYPE_VIP" -> {
                (itemViewBinding.tabView as AppCompatTextView).visibility = View.GONE
                (itemViewBinding.avatarView as ShapeableImageView).setImageResource(R.drawable.ic_vip_svg)
                (itemViewBinding.subtitleView as TextView).text = context.getString(R.string.main_sidebar_vip_title)
                (itemViewBinding.containerLayout as FrameLayout).setBackgroundResource(R.color.bg_linear_gradient_vip)
                itemViewBinding.titleView.visibility = View.GONE
                (itemViewBinding.avatarView as ShapeableImageView).visibility = View.VISIBLE
            }
            "TYPE_NEW" -> {
                (itemViewBinding.tabView as AppCompatTextView).visibility = View.GONE
                (itemViewBinding.subtitleView as TextView).text = context.getString(R.string.sidebar_downloas_title)
                // TYPE_NEW picks both its icon and its container background from secret mode.
                if (TabManager.secretMode) {
                    (itemViewBinding.avatarView as ShapeableImageView).setImageResource(R.drawable.ic_checkin_done2)
                    (itemViewBinding.containerLayout as FrameLayout).setBackgroundResource(R.drawable.bg_ripple_badge_sv)
                } else {
                    (itemViewBinding.avatarView as ShapeableImageView).setImageResource(R.drawable.ic_checkin_done1)
                    (itemViewBinding.containerLayout as FrameLayout).setBackgroundResource(R.drawable.bg_ripple_badge)
                }
                itemViewBinding.titleView.visibility = View.GONE
                (itemViewBinding.avatarView as ShapeableImageView).visibility = View.VISIBLE
            }
            else -> {
                // For other types, the description feeds the subtitle and the placeholder letter,
                // and the title is used below as the image source for Glide.
                val subtitle = badge.description
                val title = badge.title
                
                // A null or empty description shows a single space; otherwise UrlUtils shortens
                // it.
                if (TextUtils.isEmpty(subtitle)) {
                    (itemViewBinding.subtitleView as TextView).text = " "
                } else {
                    (itemViewBinding.subtitleView as TextView).text = UrlUtils.truncateName(subtitle)
                }
                
                // First choice is an IconCache entry for the image URL. Its name is loaded into
                // the avatar, and the method returns so the later branches do not overwrite the
                // row.
                if (!TextUtils.isEmpty(iconUrl)) {
                    val cacheEntry = IconCache.findEntry(iconUrl)
                    if (cacheEntry != null) {
                        val cachedIcon = cacheEntry.name
                        (itemViewBinding.tabView as AppCompatTextView).visibility = View.GONE
                        itemViewBinding.titleView.visibility = View.GONE
                        val imageView = itemViewBinding.avatarView as ShapeableImageView
                        imageView.visibility = View.VISIBLE
                        // randomIndex picks the circle's tint through UrlUtils.getColorForIndex.
                        val colorIndex = badge.randomIndex
                        val randomColor = UrlUtils.getColorForIndex(colorIndex, context)
                        val container = itemViewBinding.containerLayout as FrameLayout
                        container.setBackgroundResource(R.drawable.bg_round_avatar)
                        // mutate gives this row its own drawable state, so setting the color does
                        // not tint other views that share the bg_round_avatar resource.
                        val shape = container.background.mutate() as GradientDrawable
                        shape.setColor(randomColor)
                        // Glide reports this load's events to LetterAvatarListener, which is given
                        // the subtitle and the holder.
                        Glide.with(context).load(cachedIcon).listener(LetterAvatarListener(subtitle, holder)).into(imageView)
                        return
                    }
                }
                
                // Second choice is a non-empty title, loaded as the image on the same tinted
                // circle.
                if (title != null && title.isNotEmpty()) {
                    val imageView = itemViewBinding.avatarView as ShapeableImageView
                    (itemViewBinding.tabView as AppCompatTextView).visibility = View.GONE
                    itemViewBinding.titleView.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    val colorIndex = badge.randomIndex
                    val randomColor = UrlUtils.getColorForIndex(colorIndex, context)
                    val container = itemViewBinding.containerLayout as FrameLayout
                    container.setBackgroundResource(R.drawable.bg_round_avatar)
                    val shape = container.background.mutate() as GradientDrawable
                    shape.setColor(randomColor)
                    Glide.with(context).load(title).listener(LetterAvatarFallbackListener(subtitle, holder)).into(imageView)
                } else {
                    // Last choice is the first character of the subtitle as text: a description
                    // "Docs" shows "D", and an empty one shows a space. The !! holds because
                    // isEmpty returned false.
                    val firstChar = if (TextUtils.isEmpty(subtitle)) " " else subtitle!![0].toString()
                    (itemViewBinding.tabView as AppCompatTextView).visibility = View.GONE
                    // In this branch the letter view is shown and the image is hidden, the reverse
                    // of the other branches.
                    val letterView = itemViewBinding.titleView
                    letterView.visibility = View.VISIBLE
                    (itemViewBinding.avatarView as ShapeableImageView).visibility = View.GONE
                    val colorIndex = badge.randomIndex
                    val randomColor = UrlUtils.getColorForIndex(colorIndex, context)
                    val container = itemViewBinding.containerLayout as FrameLayout
                    container.setBackgroundResource(R.drawable.bg_round_avatar)
                    val shape = container.background.mutate() as GradientDrawable
                    shape.setColor(randomColor)
                    letterView.text = firstChar
                }
            }
        }
    }
}
