package garbage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.garbage.ui.GarbageExpandableAdapter
import app.garbage.ui.TrashItemViewHolder
import app.garbage.ui.ViewState
import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import java.util.BitSet

/**
 * The junk result list: each group's header row followed, while the group is open, by its
 * children (GarbageExpandableAdapter flattens them). A set bit in [expandedGroups] marks a closed
 * group; the header click (GarbageItemClickListener) sets and clears it.
 */
class GarbageAdapter : GarbageExpandableAdapter() {
    var groups: ArrayList<GarbageGroup>? = null
    val groupList: List<GarbageGroup> get() = groups ?: emptyList()
    /** Groups waiting to be revealed by the list's layout animation. */
    val items: ArrayList<GarbageGroup> = ArrayList()
    val expandedGroups = BitSet()
    var onItemClick: View.OnClickListener? = null
    var onSelectionChanged: Any? = null

    /** The scanning screen the row clicks report to. */
    val activityRef: ActivityRef? get() = CleanerState.activityRef
    val viewState: ViewState? get() = (activityRef as? GarbageActivity)?.let { ViewState(it, this) }

    fun groupCount(): Int = getGroupCount()
    fun isExpanded(group: Int): Boolean = !expandedGroups.get(group)
    fun childCount(group: Int): Int = groups?.getOrNull(group)?.children?.size ?: 0
    fun hasSelected(group: Int): Boolean = groups?.getOrNull(group)?.children?.any { it.isSelected } ?: false

    override fun getChildCount(i: Int): Int = if (isExpanded(i)) childCount(i) else 0

    override fun onCreateGroupViewHolder(parent: ViewGroup): TrashItemViewHolder =
        TrashItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_garbage_group, parent, false))
}
