/*
 * Fills a RecyclerView with site entries, category headers and spacer rows from a list of
 * Countable items. Each item's count() is its view type. onCreateViewHolder inflates one of three
 * layouts for that type and binds the required child views, and onBindViewHolder fills the holder
 * according to the item's class. The holder casts succeed only when a WebSiteItem reports 0 and a
 * WebSiteCategory reports 1, because those types build ActionViewHolder and SpacerViewHolder; any
 * other type builds a PlaceholderViewHolder.
 */
package app.website.category

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import app.browser.ui.ImageLoadCallback
import app.core.NavigationManager
import app.core4.Countable
import app.core4.KindValue as PlaceHolder
import app.ui.binding.GroupViewBinding
import app.ui.binding.LinearViewBinding
import app.ui.binding.RelativeHeaderBinding
import app.download.ViewFinder.findChildViewById

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.x.secret.browser.R
import com.x.secret.browser.ui.website.WebsitesActivity

import app.util.RandomIndexGenerator

class WebsitesAdapter(val activity: WebsitesActivity) : BaseQuickAdapter<Countable, RecyclerView.ViewHolder>() {

    /**
     * Height in pixels given to each placeholder row when it is bound. Rows that are already bound
     * keep their old height until they are bound again, and the default 0 gives zero-height rows.
     */
    var imageHeight: Int = 0

    /**
     * count() is used directly as the view type; all values other than 0 and 1 get the placeholder
     * layout.
     */
    override fun getItemViewType(position: Int, list: List<Countable>): Int {
        return list[position].count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Countable?) {
        item?.apply {
            when (this) {
                is WebSiteItem -> {
                    val site = this
                    with(holder as ActionViewHolder) {
                        // The top margin is dropped when a category header is one or two rows
                        // above, so the first two sites under a header sit against it. For
                        // [category, site, site, site], positions 1 and 2 get no top margin and
                        // position 3 gets paddingMedium; a site at position 0 gets paddingMedium.
                        if(position >=1 && adapter.items[(position-1)].count()==1) {
                            binding.valueView.layoutParams.apply { (this as ViewGroup.MarginLayoutParams).setMargins(adapter.activity.paddingSmall, 0, adapter.activity.paddingSmall, 0) }
                        } else if(position >=2 && adapter.items[(position-2)].count()==1) {
                            binding.valueView.layoutParams.apply { (this as ViewGroup.MarginLayoutParams).setMargins(adapter.activity.paddingSmall, 0, adapter.activity.paddingSmall, 0) }
                        } else {
                            binding.valueView.layoutParams.apply { (this as ViewGroup.MarginLayoutParams).setMargins(adapter.activity.paddingSmall, adapter.activity.paddingMedium, adapter.activity.paddingSmall, 0) }
                        }
                        (binding.badgeView as TextView).text = site.title
                        // A placeholder drawable is picked at random from six on every bind, so a
                        // rebound row may show a different placeholder while its icon loads.
                        val iconId = WebsitesActivity.iconForIndex(adapter.activity, RandomIndexGenerator.generator.nextInt(6))
                        (binding.actionView as TextView).apply {
                            // The initial-letter view gets the title's first character, or null
                            // text when the title is null, and is then hidden.
                            text = site.title?.substring(0,1)
                            visibility = View.GONE
                        }
                        (binding.labelView as AppCompatImageView).apply {
                            // Glide ties the request to this view, so a rebind replaces any
                            // earlier load still pending for the same view.
                            Glide.with(this).load(site.iconUrl)
                                .placeholder(iconId).addListener(ImageLoadCallback(holder,5)).into(this)
                        }
                        // The collect icon shows its on state only while NavigationManager holds
                        // this site's url.
                        if(NavigationManager.containsUrl(site.url)) {
                            (binding.iconView as AppCompatImageView).setImageResource(R.drawable.ic_action_collect)
                        } else {
                            (binding.iconView as AppCompatImageView).setImageResource(R.drawable.ic_action_collect_off)
                        }
                    }
                }
                is WebSiteCategory -> {
                    with(holder as SpacerViewHolder) {
                        // Categories get the same random placeholder choice as sites.
                        val iconId = WebsitesActivity.iconForIndex(adapter.activity, RandomIndexGenerator.generator.nextInt(6))
                        (binding.secondView as TextView).apply {
                            val value = name
                            text = value.substring(0,1)
                            visibility = View.GONE
                        }
                        (binding.firstView as AppCompatImageView).apply {
                            Glide.with(this).load(iconUrl)
                                .placeholder(iconId).addListener(ImageLoadCallback(holder,6)).into(this)
                        }
                        // Unlike the hidden initial-letter view, the third view shows the full
                        // category name.
                        binding.thirdView.text = name

                    }
                }
                is PlaceHolder -> {
                    with(holder as PlaceholderViewHolder) {
                        binding.dividerView.apply {
                            // requestLayout makes the new height take effect on a recycled view
                            // that had a different height.
                            layoutParams.height = adapter.imageHeight
                            requestLayout()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each branch inflates its layout without attaching it, then looks up the required children in
     * a fixed order. missingId moves forward before each lookup, so the exception names the first
     * absent child and no holder is created.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            0-> {
                val view = android.view.LayoutInflater.from(parent.context).inflate(2131558898, parent, false)
                // Id of the first required child view that could not be found
                var missingId = 2131362738
                val layout = findChildViewById(2131362738, view) as FrameLayout?
                if (layout != null) {
                    missingId = 2131362953
                    val iconView = findChildViewById(2131362953, view) as AppCompatImageView?
                    if (iconView != null) {
                        missingId = 2131363002
                        val labelView = findChildViewById(2131363002, view) as ShapeableImageView?
                        if (labelView != null) {
                            missingId = 2131363128
                            val valueView = findChildViewById(2131363128, view) as LinearLayoutCompat?
                            if (valueView != null) {
                                missingId = 2131363927
                                val actionView = findChildViewById(2131363927, view) as TextView?
                                if (actionView != null) {
                                    missingId = 2131363957
                                    val badgeView = findChildViewById(2131363957, view) as TextView?
                                    if (badgeView != null) {
                                        // The root is cast to LinearLayoutCompat, so the inflated
                                        // layout's root must be of that type.
                                        val binding = RelativeHeaderBinding(view as LinearLayoutCompat, layout, iconView, labelView, valueView, actionView, badgeView, 3)
                                        return ActionViewHolder(this, binding)
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1-> {
                // The category layout goes through the same lookup chain as the site layout, with
                // three child views.
                val view = android.view.LayoutInflater.from(parent.context).inflate(2131558899, parent, false)
                // Id of the first required child view that could not be found
                var missingId = 2131362738
                val layout = findChildViewById(2131362738, view) as FrameLayout?
                if (layout != null) {
                    missingId = 2131363002
                    val firstView = findChildViewById(2131363002, view) as ShapeableImageView?
                    if (firstView != null) {
                        missingId = 2131363927
                        val secondView = findChildViewById(2131363927, view) as TextView?
                        if (secondView != null) {
                            missingId = 2131363957
                            val thirdView = findChildViewById(2131363957, view) as TextView?
                            if (thirdView != null) {
                                val binding = GroupViewBinding(view as LinearLayoutCompat, layout, firstView, secondView, thirdView, 3)
                                return SpacerViewHolder(this, binding)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else-> {
                val view = android.view.LayoutInflater.from(parent.context).inflate(2131558896, parent, false)
                // The placeholder layout needs only its divider view, which onBindViewHolder
                // resizes to imageHeight.
                val dividerView = findChildViewById<View>(2131362784, view)
                if (dividerView == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362784))
                }
                val binding = LinearViewBinding(view as LinearLayoutCompat, dividerView, 0)
                return PlaceholderViewHolder(this, binding)
            }
        }
    }
}
