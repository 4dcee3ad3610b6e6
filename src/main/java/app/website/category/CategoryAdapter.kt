/*
 * Builds and binds the rows of the category list. onCreateViewHolder inflates a row, looks up its
 * five required child views one by one, wraps them in a ContentBinding and hands that to a
 * CategoryViewHolder, which attaches the click handling. onBindViewHolder fills each row with the
 * category name, a hidden initial letter and an icon loaded by Glide, then sets the selection
 * state and margins. selectedId is the state shared with CategoryViewHolder: the holder writes it
 * on a click and rebinds every row, and the binder compares it against each item to decide which
 * row is highlighted.
 */
package app.website.category

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.browser.ui.ImageLoadCallback
import app.ui.binding.ContentBinding
import app.download.ViewFinder.findChildViewById
import app.util.RandomIndexGenerator
import com.chad.library.adapter4.BaseQuickAdapter
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.ui.website.WebsitesActivity
import com.x.secret.browser.ui.website.model.CategoryInfo

// ====================================================================
// CategoryAdapter — RecyclerView adapter rendering category items in
// WebsitesActivity's category panel. Binds CategoryInfo items to the
// views of a ContentBinding.
// ====================================================================

class CategoryAdapter(
    val activity: WebsitesActivity
) : BaseQuickAdapter<CategoryInfo, RecyclerView.ViewHolder>() {

    /**
     * Compared with item.id, where a null id counts as 0L. So with the initial value 0L, items
     * whose id is 0 or null bind as selected.
     */
    var selectedId: Long = 0L

    override fun onCreateViewHolder(
        ctx: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(2131558897, parent, false)

        // Id reported when a required child view is missing
        var missingId = 2131362738
        // Each lookup is nested, and missingId is updated just before each one. The exception
        // therefore names the first view that is absent: with the divider found but 2131363002
        // missing, missingId is still 2131363002 when the throw is reached.
        val divider = findChildViewById(2131362738, view) as FrameLayout?
        if (divider != null) {
            missingId = 2131363002
            val iconAvatar = findChildViewById(2131363002, view) as ShapeableImageView?
            if (iconAvatar != null) {
                missingId = 2131363128
                val itemLayout = findChildViewById(2131363128, view) as LinearLayoutCompat?
                if (itemLayout != null) {
                    missingId = 2131363873
                    val iconText = findChildViewById(2131363873, view) as TextView?
                    if (iconText != null) {
                        missingId = 2131363927
                        val label = findChildViewById(2131363927, view) as TextView?
                        if (label != null) {
                            // The inflated root must itself be a LinearLayoutCompat, or this cast
                            // throws ClassCastException.
                            val root = view as LinearLayoutCompat
                            val binding = ContentBinding(
                                root,
                                divider,
                                iconAvatar,
                                itemLayout,
                                iconText,
                                label,
                                8
                            )
                            return CategoryViewHolder(this, binding)
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * A null item returns at once, leaving the holder's views exactly as they were last bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: CategoryInfo?) {
        if (item == null) return
        val vh = holder as CategoryViewHolder
        val b = vh.binding

        // Category name in subtitle
        b.subtitleView.text = item.name

        // Random fallback for the icon request
        val fallbackIcon = WebsitesActivity.iconForIndex(
            vh.adapter.activity,
            RandomIndexGenerator.randomIndex(6)
        )
        // Extra label (category initial), kept hidden
        val label = b.extraView as TextView
        // Takes the first character of the name; a null name sets the text to null.
        label.text = item.name?.substring(0, 1)
        label.visibility = View.GONE
        // Load image via Glide
        val iconView = b.headerView as ShapeableImageView
        // The random fallback is shown as the placeholder while the image request runs.
        com.bumptech.glide.Glide.with(iconView)
            .load(item.iconUrl)
            .placeholder(fallbackIcon)
            .addListener(ImageLoadCallback(vh, 4))
            .into(iconView)

        // Selection highlight
        val selected = vh.adapter.selectedId == (item.id ?: 0L)
        val anchor = b.anchorView as androidx.appcompat.widget.LinearLayoutCompat
        val subtitle = b.subtitleView as TextView
        // The row layout and the name label are set together, so both draw their selected or
        // unselected state for the same row.
        if (selected) {
            anchor.isSelected = true
            subtitle.isSelected = true
        } else {
            anchor.isSelected = false
            subtitle.isSelected = false
        }

        // Padding from activity
        val act = vh.adapter.activity
        // Only the first row gets paddingLarge as its start margin; every other row gets 0. Every
        // row gets paddingNormal as its end margin, and top and bottom margins are always zeroed.
        if (position == 0) {
            val margin = anchor.layoutParams as ViewGroup.MarginLayoutParams
            margin.marginStart = act.paddingLarge
            margin.topMargin = 0
            margin.marginEnd = act.paddingNormal
            margin.bottomMargin = 0
        } else {
            val margin = anchor.layoutParams as ViewGroup.MarginLayoutParams
            val end = act.paddingNormal
            margin.marginStart = 0
            margin.topMargin = 0
            margin.marginEnd = end
            margin.bottomMargin = 0
        }
    }
}

/**
 * The category row (ContentBinding variant 8) under the names the binder uses: the name label (the
 * row's title text; extraView is the initial letter, kept hidden as on the site rows) and the row
 * layout.
 */
private val ContentBinding.subtitleView: android.widget.TextView
    get() = titleView

/**
 * This is the row layout that the binder highlights and gives margins.
 */
private val ContentBinding.anchorView: android.view.View
    get() = footerView
