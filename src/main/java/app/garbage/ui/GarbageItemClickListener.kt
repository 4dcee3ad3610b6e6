/*
 * Handles clicks on rows of the garbage list in one of two modes, chosen by the constructor.
 * Header mode toggles a group's expansion and tells the adapter which child rows were inserted or
 * removed. Selection mode cycles a GarbageGroup's status, selects or unselects its file paths
 * through DebugFlags, and recomputes the total selected size. Both modes return at once while
 * DebugFlags.isEnabled is false. Adapter positions are found by counting one header row plus
 * childCount rows for each earlier group.
 */
package app.garbage.ui

import android.view.View
import com.x.secret.browser.R
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import garbage.DebugFlags
import garbage.CacheStat

/**
 * type records which constructor ran, and subject and state are stored as Any and cast back in
 * onClick, so each mode must be built through its own constructor or the casts throw.
 */
class GarbageItemClickListener : View.OnClickListener {
    private val index: Int
    private val subject: Any
    private val state: Any?
    private val type: Int

    /**
     * Header mode: the holder's arrow image and title icon are updated after each toggle.
     */
    constructor(adapter: GarbageAdapter, position: Int, holder: TrashItemViewHolder) {
        type = 0
        index = position
        subject = adapter
        state = holder
    }

    /**
     * Selection mode: selection may be null, and then a click only flips the selected flag on the
     * view and on the group.
     */
    constructor(parent: GarbageGroup, selection: ViewState?, position: Int) {
        type = 1
        index = position
        subject = parent
        state = selection
    }

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val adapter = subject as GarbageAdapter
                val viewHolder = state as TrashItemViewHolder
                if (!DebugFlags.isEnabled) return
                // Read once before any change, so the icon update at the end is based on the state
                // before the click.
                val expanded = adapter.isExpanded(this.index)
                if (expanded) {
                    // Collapse: remove the child rows that follow the group header
                    if (this.index >= 0 && this.index < adapter.groupCount() &&
                        adapter.isExpanded(this.index)
                    ) {
                        val count = adapter.childCount(this.index)
                        if (count > 0) {
                            val firstChild = if (adapter.childCount(this.index) > 0) {
                                // Adapter position of the group header
                                val groupPosition = if (this.index < adapter.groupCount() && this.index >= 0) {
                                    // Example: if groups 0 and 1 have 2 and 3 children, the header
                                    // of group 2 sits at (1+2)+(1+3)=7, so its first child is at
                                    // 8.
                                    var position2 = 0
                                    for (i in 0 until this.index) {
                                        position2 += 1 + adapter.childCount(i)
                                    }
                                    position2
                                } else -1
                                if (groupPosition != -1) groupPosition + 0 + 1 else -1
                            } else {
                                -1
                            }
                            if (firstChild != -1) {
                                val current = adapter.childCount(this.index)
                                if (current > 0) {
                                    // The removal count is the smaller of the child count read now
                                    // and the one read earlier, which are equal unless childCount
                                    // changes between calls.
                                    adapter.notifyItemRangeRemoved(
                                        firstChild,
                                        if (current < count + 0) current + 0 else count
                                    )
                                }
                            }
                        }
                        // The bit is set only inside the bounds and expanded check above, after
                        // any removal has been notified.
                        adapter.expandedGroups.set(this.index)
                    }
                } else if (this.index >= 0 && this.index < adapter.groupCount() &&
                    !adapter.isExpanded(this.index)
                ) {
                    // Expand: insert the child rows after the group header
                    adapter.expandedGroups.clear(this.index)
                    val count = adapter.childCount(this.index)
                    // Insertion is notified only for a valid index with at least one child, so an
                    // empty group has its bit cleared but sends no notify.
                    if (!(count <= 0 || this.index < 0 || this.index >= adapter.groupCount() ||
                                adapter.childCount(this.index) < 0)
                    ) {
                        var i3 = 0
                        var position3 = 0
                        while (i3 < this.index) {
                            position3 += 1 + adapter.childCount(i3)
                            i3++
                        }
                        // Children go directly after their header, at header position plus one.
                        adapter.notifyItemRangeInserted(position3 + 0 + 1, count)
                    }
                }
                val expand = !expanded
                // expand is the opposite of the state read before the click: expanding shows the
                // down arrow and sets the title icon to VISIBLE (0), collapsing shows the plain
                // arrow and GONE (8).
                viewHolder.thumbnail?.setImageResource(
                    if (expand) R.drawable.ic_msg_arrow_down else R.drawable.ic_msg_arrow
                )
                viewHolder.titleIcon?.setVisibility(if (expand) 0 else 8)
            }
            else -> {
                val trashItem = subject as GarbageGroup
                val viewState = state as ViewState?
                if (!DebugFlags.isEnabled) return
                // Toggles the view's selected state and copies the result to the group model.
                v.isSelected = v.isSelected xor true
                trashItem.isSelected = v.isSelected
                var m = 0L
                if (viewState != null) {
                    // flags is 1 when the click left the view unselected, and it only sets
                    // statusCode for status values other than 0, 1 and 2.
                    val flags = if (!v.isSelected) 1 else 0
                    val onSizeChange =
                        viewState.adapter.groupList
                    if (onSizeChange != null) {
                        var statusCode = 0
                        // Built with the host and 0, then invoked at the end with this row's index
                        // and the formatted size.
                        val inside = ChooseTrashSizeFunction(
                            viewState.host,
                            0
                        )
                        // Status cycle: 0 and 1 both move to 2 and select everything, and 2 moves
                        // to 0 and unselects. Status 0 passes the full firstSize, while status 1
                        // passes only firstSize - totalSize; for example, firstSize 500 with
                        // totalSize 200 passes 300.
                        val count = trashItem.status
                        if (count == 0) {
                            DebugFlags.changeSelectedSize(trashItem.firstSize)
                            trashItem.totalSize = trashItem.firstSize
                            trashItem.status = 2
                            statusCode = 1
                        } else if (count == 1) {
                            DebugFlags.changeSelectedSize(trashItem.firstSize - trashItem.totalSize)
                            trashItem.totalSize = trashItem.firstSize
                            trashItem.status = 2
                            statusCode = 1
                        } else if (count != 2) {
                            statusCode = flags
                        } else {
                            DebugFlags.changeSelectedSize(trashItem.firstSize)
                            trashItem.totalSize = 0L
                            trashItem.status = 0
                        }
                        // Groups whose count is neither 1 nor 3 select by each child's single
                        // path, using an empty string when that path is null. Count 1 or 3 walks
                        // each child's details or file list instead.
                        if (trashItem.count != 1 && trashItem.count != 3) {
                            val children = trashItem.children
                            if (children != null) {
                                for (c in children) {
                                    val path = c.path ?: ""
                                    if (statusCode != 0) DebugFlags.selectPath(path) else DebugFlags.unselectPath(path)
                                }
                            }
                        } else {
                            val children = trashItem.children
                            if (children != null) {
                                for (c in children) {
                                    // With count 1, only children whose fileCount is 1 are
                                    // visited, while count 3 visits every child.
                                    if (c.fileCount != 1 && trashItem.count != 3) continue
                                    val details = c.details
                                    if (details != null) {
                                        for (other in details) {
                                            val alt = other.path
                                            // A detail without a single path falls back to its
                                            // list of paths.
                                            if (alt == null) {
                                                val paths = other.paths
                                                if (paths != null) {
                                                    for (p in paths) {
                                                        if (statusCode != 0) DebugFlags.selectPath(p) else DebugFlags.unselectPath(p)
                                                    }
                                                }
                                                continue
                                            }
                                            if (statusCode != 0) DebugFlags.selectPath(alt) else DebugFlags.unselectPath(alt)
                                        }
                                        // A child that has details never reaches its files list,
                                        // so files are used only when details is null.
                                        continue
                                    }
                                    for (p in c.files ?: emptyList()) {
                                        if (statusCode != 0) DebugFlags.selectPath(p) else DebugFlags.unselectPath(p)
                                    }
                                }
                            }
                        }
                        // Every child takes the group's new status and selected flag, and each of
                        // its details gets isDir set to that same flag.
                        val row2 = trashItem.status
                        val content = trashItem.children ?: emptyList()
                        for (o in content) {
                            o.status = row2
                            o.isSelected = statusCode != 0
                            val details =
                                o.details ?: continue
                            for (detail in details) detail.isDir =
                                statusCode != 0
                        }
                        // Sums over every group in the adapter's list: status 1 adds totalSize,
                        // status 2 adds firstSize, and 0 or any other value adds nothing. For
                        // example, one group at status 1 with totalSize 300 and one at status 2
                        // with firstSize 500 give 800.
                        for (x in onSizeChange) {
                            val groupStatus = x.status
                            if (groupStatus == 0) continue
                            m += if (groupStatus == 1) x.totalSize else if (groupStatus == 2) x.firstSize else continue
                        }
                        // Replaces the running value adjusted by changeSelectedSize above with
                        // this recomputed sum.
                        DebugFlags.selectedSize = m
                        val fileSizeSpan = CacheStat.sizeOf(m)
                        // Passes -1 as the second argument, alongside the row index and the size
                        // text and unit from CacheStat.
                        inside.invoke(
                            this.index,
                            -1,
                            CacheStat.valueText(fileSizeSpan),
                            fileSizeSpan.unit
                        )
                    }
                }
            }
        }
    }
}
