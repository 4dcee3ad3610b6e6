/*
 * Lays out groups and their children as one flat RecyclerView list, where each group takes one
 * header position followed by one position per child. Every position method walks the groups from
 * the start, adding one plus that group's child count, until the position lands on a header or
 * inside a run of children. The adapter casts itself to GroupSource and GarbageGroupAdapter, so
 * concrete subclasses must be both. Binding attaches new click listeners that change selection
 * state shared with ChildCheckClickListener.
 */
package app.garbage.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.bridge.toCacheStat
import app.bridge.formatStat
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import app.callbacks.RowClickDispatcher
import garbage.DebugFlags

abstract class GarbageExpandableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun getGroupCount(): Int {
        // A null group list counts as zero groups. A subclass that is not a GroupSource fails here
        // with a ClassCastException.
        val size = (this as GroupSource).groups?.size ?: 0
        return when {
            size < 0 -> throw IllegalArgumentException("GroupCount can not be less than 0 !")
            else -> size
        }
    }

    abstract fun getChildCount(i: Int): Int

    abstract fun onCreateGroupViewHolder(parent: ViewGroup): TrashItemViewHolder

    /**
     * Example: two groups with 2 and 3 children give 2 + 2 + 3 = 7 positions.
     */
    override fun getItemCount(): Int {
        val groupCount: Int = getGroupCount()
        var count = groupCount
        for (i in 0 until groupCount) {
            count += getChildCount(i)
        }
        return count
    }

    /**
     * Any position inside the walked groups gets -1; only positions past the end reach the
     * superclass default.
     */
    override fun getItemId(i: Int): Long {
        val groupCount: Int = getGroupCount()
        var count = 0
        for (groupIndex in 0 until groupCount) {
            if (count == i) {
                return -1L
            }
            count += 1
            count += getChildCount(groupIndex)
            if (count > i) {
                return -1L
            }
        }
        return super.getItemId(i)
    }

    // -1 marks a group header row, 1 a child row
    override fun getItemViewType(i: Int): Int {
        // Example with child counts 2 and 3: position 0 is -1, positions 1 and 2 are 1, position 3
        // is -1, and positions 4 to 6 are 1. Positions past the end give 0.
        val groupCount: Int = getGroupCount()
        var count = 0
        for (groupIndex in 0 until groupCount) {
            if (count == i) {
                return -1
            }
            count += 1
            count += getChildCount(groupIndex)
            if (count > i) {
                return 1
            }
        }
        return 0
    }

    /**
     * Uses the same walk as getItemViewType. A header position hard-casts the holder to
     * GarbageBaseHolder, and a child position hard-casts it to BaseViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        var count = 0
        val groupCount: Int = getGroupCount()
        var groupPosition = 0
        while (groupPosition < groupCount) {
            if (count == i) {
                val groupAdapter = this as GarbageGroupAdapter
                val baseHolder = viewHolder as GarbageBaseHolder
                // Missing groups end binding here. A holder that is not a TrashItemViewHolder
                // returns only after hasSelected has been refreshed.
                val group = groupAdapter.groups?.get(groupPosition) ?: return
                // hasSelected is refreshed from the adapter before the thumbnail and title icon
                // below read it.
                group.hasSelected = groupAdapter.hasSelected(groupPosition)
                val groupHolder = baseHolder as? TrashItemViewHolder ?: return
                val adapterPosition = groupHolder.bindingAdapterPosition
                val activityRef = groupAdapter.viewState
                groupHolder.iconView?.visibility =
                    if (adapterPosition == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                groupHolder.sizeLayout?.setClickable(false)
                groupHolder.titleText?.setText(group.title)
                val stat = ViewExtensions.toCacheStat(group.firstSize)
                // The formatted firstSize and its key are joined with no separator between them.
                groupHolder.sizeText?.setText(ViewExtensions.formatStat(stat) + stat.key)
                val backgroundDrawable: Int
                if (group.hasSelected) {
                    backgroundDrawable = 2131231910
                } else {
                    backgroundDrawable = 2131231911
                }
                groupHolder.thumbnail?.setImageResource(backgroundDrawable)
                val arrowImage: AppCompatImageView? = groupHolder.arrowImage
                // Status 0 and 1 share one arrow image and status 2 uses another; any other value
                // sets no image.
                when (group.status) {
                    0, 1 -> {
                        arrowImage?.setImageResource(2131231102)
                    }
                    2 -> {
                        arrowImage?.setImageResource(2131231100)
                    }
                }
                // The divider and the content layout use different GarbageItemClickListener
                // constructors: one takes the group and ActivityRef, the other takes the adapter
                // and holder.
                groupHolder.divider?.setOnClickListener(
                    GarbageItemClickListener(
                        group,
                        activityRef,
                        groupPosition
                    )
                )
                groupHolder.titleIcon?.setVisibility(
                    if (group.hasSelected) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                )
                groupHolder.contentLayout?.setOnClickListener(
                    GarbageItemClickListener(groupAdapter, groupPosition, groupHolder)
                )
                return
            }
            count += 1
            val nextCount = getChildCount(groupPosition) + count
            // Example: with child counts 2 and 3 and i = 4, group 0 ends with nextCount 3. Group 1
            // then starts with count 4 and nextCount 7, which is greater than 4, so childPosition
            // is 0.
            if (nextCount > i) {
                val childPosition = i - count
                val groupAdapter = this as GarbageGroupAdapter
                val baseHolder = viewHolder as BaseViewHolder
                val group = groupAdapter.groups?.get(groupPosition) ?: return
                // A group with no files list ends binding, as does a holder that is not a
                // ChildViewHolder.
                val child = group.files?.get(childPosition) ?: return
                val childHolder = baseHolder as? ChildViewHolder ?: return
                val activityRef = groupAdapter.activityRef
                val imageView: ShapeableImageView = childHolder.icon
                val titleTextView: TextView = childHolder.titleText
                // The child's fileCount code picks the title and icon. Codes 3, 31, 32 and 14 use
                // fixed string resources; 33 and 2, 6, 8 and 9 show detail; 4 uses the junkFile
                // icon with a resource fallback; any other code loads iconBytes through Glide.
                when (child.fileCount) {
                    33 -> {
                        titleTextView.setText(child.detail)
                        Glide.with(imageView)
                            .load(2131231106)
                            .into(imageView)
                    }
                    31 -> {
                        titleTextView.setText(
                            childHolder.itemView.context.resources.getString(2131821462)
                        )
                        Glide.with(imageView)
                            .load(2131231106)
                            .into(imageView)
                    }
                    3 -> {
                        titleTextView.setText(
                            childHolder.itemView.context.resources.getString(2131821458)
                        )
                        Glide.with(imageView)
                            .load(2131231106)
                            .into(imageView)
                    }
                    32 -> {
                        titleTextView.setText(
                            childHolder.itemView.context.resources.getString(2131821460)
                        )
                        Glide.with(imageView)
                            .load(2131231106)
                            .into(imageView)
                    }
                    14 -> {
                        titleTextView.setText(
                            childHolder.itemView.context.resources.getString(2131820721)
                        )
                        Glide.with(imageView)
                            .load(2131231957)
                            .into(imageView)
                    }
                    8, 2, 6, 9 -> {
                        titleTextView.setText(child.detail)
                        Glide.with(imageView)
                            .load(2131231957)
                            .into(imageView)
                    }
                    4 -> {
                        val junkInfo = child.junkFile
                        titleTextView.setText(child.detail)
                        if (junkInfo?.icon != null) {
                            imageView.setImageDrawable(junkInfo.icon)
                        } else {
                            imageView.setImageResource(2131231912)
                        }
                    }
                    else -> {
                        titleTextView.setText(child.detail)
                        Glide.with(imageView)
                            .load(child.iconBytes)
                            .into(imageView)
                    }
                }
                childHolder.sizeText.setText(
                    DebugFlags.formatSize(child.fileSize)
                )
                childHolder.descriptionText.setText(2131821472)
                val imageView2: AppCompatImageView = childHolder.checkBox
                // Uses the same 0/1 versus 2 image split as the group arrow.
                when (child.status) {
                    0, 1 -> {
                        imageView2.setImageResource(2131231102)
                    }
                    2 -> {
                        imageView2.setImageResource(2131231100)
                    }
                }
                // The selected flag is set apart from the image, and ChildCheckClickListener flips
                // and reads this flag.
                imageView2.setSelected(child.isSelected)
                // A new listener is attached on every bind, carrying the group and child positions
                // from this bind.
                imageView2.setOnClickListener(
                    ChildCheckClickListener(
                        group,
                        childHolder,
                        child,
                        activityRef,
                        groupPosition,
                        childPosition
                    )
                )
                childHolder.rowLayout.setOnClickListener(
                    RowClickDispatcher(
                        1,
                        child,
                        childHolder
                    )
                )
                // The first child under each group hides its separator.
                childHolder.separator.visibility = if (childPosition == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                return
            }
            groupPosition += 1
            // Moves to the next group, with count now at the first position after this group's
            // children.
            count = nextCount
        }
    }

    /**
     * Type -1 gives a group holder and type 1 an inflated ChildViewHolder. The tests depend only
     * on i, so the loops only require at least one group, and for type 1 at least one child;
     * otherwise the call falls through to a group holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val groupCount: Int = getGroupCount()
        for (groupIndex in 0 until groupCount) {
            if (1 == -i) {
                return onCreateGroupViewHolder(viewGroup)
            }
            val count: Int = getChildCount(groupIndex)
            for (childIndex in 0 until count) {
                if (1 == i) {
                    return ChildViewHolder(
                        LayoutInflater.from(viewGroup.context)
                            .inflate(2131558852, viewGroup, false)
                    )
                }
            }
        }
        return onCreateGroupViewHolder(viewGroup)
    }
}
