/*
 * Toggles one child row's check box in the cleanup list and keeps the shared selection state in
 * step: the child's status and sizes, the group's totalSize, the running total in DebugFlags, and
 * the paths or lists queued for deletion. It then recomputes the group's status from all of its
 * children and reports the new formatted total through ChooseTrashSizeFunction. The check box on
 * ChildViewHolder is flipped first, because every later step reads its new state.
 */
package app.garbage.ui

import android.view.View
import app.bridge.ViewExtensions
import app.bridge.toCacheStat
import app.bridge.formatStat
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import com.x.secret.browser.ui.garbage.bean.TrasjChildDetails
import garbage.CacheSizeStat
import garbage.DebugFlags

/**
 * Built anew on each bind, so groupIndex and childIndex are the positions the row had at that
 * bind.
 */
class ChildCheckClickListener(
    val args: GarbageGroup,
    val handler: ChildViewHolder,
    val listener: GarbageChild,
    val view: ActivityRef?,
    val groupIndex: Int,
    val childIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val groupArgs = this.args
        val childHolder = this.handler
        val argsChild = this.listener
        val activityRef = this.view
        // The tap is ignored when selection is off, when the group status is 2 while this box is
        // unselected, or when the group status is 0 while the box is selected; every other
        // combination goes ahead.
        if (DebugFlags.selectable && ((groupArgs.status != 2
                    || childHolder.checkBox.isSelected)
                    && (groupArgs.status != 0
                    || !childHolder.checkBox.isSelected)
                    )
        ) {
            childHolder.checkBox.setSelected(!childHolder.checkBox.isSelected)
            argsChild.isSelected = childHolder.checkBox.isSelected
            // With no ActivityRef, only the check box and the child's isSelected flag change, and
            // totals, paths and group status stay as they were.
            if (activityRef != null) {
                var selected = childHolder.checkBox.isSelected
                val runnable = ChooseTrashSizeFunction(activityRef.activity, 1)
                val totalBefore: Long = DebugFlags.totalSelected
                val fileCount: Int = argsChild.fileCount
                // For code 0 the global selectedGroup flag follows the box state, which is read
                // before the status branch below can override selected.
                if (fileCount == 0) {
                    DebugFlags.selectedGroup = selected
                }
                val status: Int = argsChild.status
                // Status drives the size bookkeeping. Status 1 adds only the uncounted remainder
                // and status 0 adds the full size, and both end at status 2. Status 2 subtracts
                // and ends at 0. Any other value changes no sizes and keeps the check box state as
                // selected.
                if (status != 0) {
                    val delta: Long
                    val fileSize: Long
                    if (status == 1) {
                        // Example: fileSize 500 with totalSize 200 already counted gives a delta
                        // of 300, so the running total and the group total each grow by 300 and
                        // the child's totalSize becomes 500.
                        delta =
                            (argsChild.fileSize - argsChild.totalSize)
                        DebugFlags.totalSelected = totalBefore + delta
                        DebugFlags.formatSize(delta)
                        fileSize = argsChild.fileSize
                        groupArgs.totalSize = groupArgs.totalSize + delta
                        argsChild.totalSize = fileSize
                        argsChild.status = 2
                        selected = true
                    } else if (status == 2) {
                        delta = argsChild.fileSize
                        DebugFlags.totalSelected = totalBefore - delta
                        DebugFlags.formatSize(delta)
                        fileSize = argsChild.fileSize
                        groupArgs.totalSize = groupArgs.totalSize - fileSize
                        argsChild.totalSize = 0L
                        argsChild.status = 0
                        selected = false
                    }
                } else {
                    DebugFlags.totalSelected = argsChild.fileSize + totalBefore
                    DebugFlags.formatSize(argsChild.fileSize)
                    val fileSize: Long = argsChild.fileSize
                    groupArgs.totalSize = groupArgs.totalSize + fileSize
                    argsChild.totalSize = fileSize
                    argsChild.status = 2
                    selected = true
                }
                val pendingSelectedMap = DebugFlags.pendingTypes
                // Codes 3, 31 and 32 queue the child's whole files list in pendingTypes, keyed by
                // the code. Codes 1 and 33 add individual paths. Every other code adds the title,
                // with null taken as empty.
                if (selected) {
                    val fileCount2: Int = argsChild.fileCount
                    if (fileCount2 == 3 || fileCount2 == 31 || fileCount2 == 32) {
                        pendingSelectedMap.put(
                            fileCount2, argsChild.files ?: emptyList()
                        )
                    } else if (fileCount2 == 1 || fileCount2 == 33) {
                        val details: List<TrasjChildDetails>? = argsChild.details
                        if (details != null) {
                            // A detail with a path adds that path alone, and one without a path
                            // adds all its subPaths; one with neither is skipped. With no details
                            // at all, the files list is used instead.
                            for (garbageDetail in details) {
                                val detailPath: String? = garbageDetail.path
                                if (detailPath == null) {
                                    val detailSubPathList: List<String> =
                                        garbageDetail.subPaths ?: continue
                                    val detailSubPathIterator: Iterator<String> =
                                        detailSubPathList.iterator()
                                    while (detailSubPathIterator.hasNext()) {
                                        DebugFlags.addPath(
                                            detailSubPathIterator.next()
                                        )
                                    }
                                } else {
                                    DebugFlags.addPath(detailPath)
                                }
                            }
                        } else {
                            for (str in argsChild.files ?: emptyList()) {
                                DebugFlags.addPath(str)
                            }
                        }
                    } else {
                        val childTitle: String = argsChild.title ?: ""
                        DebugFlags.addPath(childTitle)
                    }
                } else {
                    // Deselection follows the same category split: it drops the pendingTypes key,
                    // removes each entry of files, or removes the title.
                    val fileCount3: Int = argsChild.fileCount
                    if (fileCount3 == 3 || fileCount3 == 31 || fileCount3 == 32) {
                        pendingSelectedMap.remove(fileCount3)
                    } else if (fileCount3 == 1 || fileCount3 == 33) {
                        for (str2 in argsChild.files ?: emptyList()) {
                            DebugFlags.removePath(str2)
                        }
                    } else {
                        val childTitle2: String = argsChild.title ?: ""
                        DebugFlags.removePath(childTitle2)
                    }
                }
                // Every detail's dir flag is set to the final selected value, so the details
                // follow the child.
                val details2: List<TrasjChildDetails>? = argsChild.details
                if (details2 != null) {
                    for (garbageDetail2 in details2) {
                        garbageDetail2.dir = selected
                    }
                }
                // Rebuilds the group status from scratch. For example, three children with two
                // selected or at status 2 and none at 1 give 1, all three give 2, and none gives
                // 0. A null or empty files list counts as none.
                val groupFiles = groupArgs.files ?: emptyList()
                val arrayList = ArrayList<GarbageChild>()
                var hasPartial = false
                for (garbageChild in groupFiles) {
                    if (garbageChild.isSelected || garbageChild.status == 2) {
                        arrayList.add(garbageChild)
                    }
                    if (garbageChild.status == 1) {
                        hasPartial = true
                    }
                }
                // 0: nothing chosen, 1: partly chosen, 2: all chosen
                var groupStatus = 2
                if (arrayList.size == 0) {
                    groupStatus = 0
                } else if (hasPartial
                    || arrayList.size != groupFiles.size
                ) {
                    groupStatus = 1
                }
                groupArgs.status = groupStatus
                // The running total becomes a CacheSizeStat and is passed as formatted text plus
                // its key, together with the row's group and child indices.
                val cacheSizeStat: CacheSizeStat = ViewExtensions.toCacheStat(DebugFlags.totalSelected)
                runnable.onChooseTrashSizeChanged(
                    groupIndex,
                    childIndex,
                    ViewExtensions.formatStat(cacheSizeStat),
                    cacheSizeStat.key
                )
            }
        }
    }
}
