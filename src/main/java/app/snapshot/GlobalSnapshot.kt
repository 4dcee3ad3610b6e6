/*
 * Holds process-wide snapshot state: a per-thread map of snapshots and an atomic reference to the
 * global snapshot, both created once in the object's initializer. currentSnapshot returns the
 * current thread's entry when it has one and falls back to the global snapshot otherwise.
 */
package app.snapshot

import app.core4.SnapshotThreadLocal
import app.internal.ThreadMap
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

object GlobalSnapshot {
    @JvmField
    val threadSnapshotHolder = SnapshotThreadLocal(2)

    @JvmField
    val lock = Any()

    @JvmField
    val applyObservers: ArrayList<Any?>

    @JvmField
    val currentGlobalSnapshot: AtomicReference<Any?>

    init {
        val empty = SnapshotIdSet.EMPTY
        ArrayList<Any?>()
        applyObservers = ArrayList()
        val globalSnapshot = GlobalScanState()
        empty.set()
        currentGlobalSnapshot = AtomicReference(globalSnapshot)
        currentGlobalSnapshot.get() as ScanState
    }

    /**
     * Returns the snapshot registered for the current thread, or the global one if there is none.
     */
    @JvmStatic
    fun currentSnapshot(): ScanState {
        // Runs a binary search for the thread id over the map's keys, which must be sorted
        // ascending. An empty map leaves index at -1, and any negative index means there is no
        // entry. For keys [3, 7, 12] and id 8, low ends at 2 and high at 1, so index becomes -3.
        val threadMap = (threadSnapshotHolder.reference as AtomicReference<*>).get() as ThreadMap
        val id = Thread.currentThread().id
        var index = -1
        var high = threadMap.size - 1
        run search@{
            if (high != -1) {
                val keys = threadMap.keys
                var low = 0
                if (high != 0) {
                    while (low <= high) {
                        index = (low + high) ushr 1
                        val difference = keys[index] - id
                        if (difference < 0L) {
                            low = index + 1
                        } else if (difference <= 0L) {
                            return@search
                        } else {
                            high = index - 1
                        }
                    }
                    index = -(low + 1)
                } else {
                    // A single key is compared directly, and any mismatch leaves index negative.
                    val first = keys[0]
                    if (first == id) {
                        index = 0
                    } else if (first > id) {
                        index = -2
                    }
                }
            }
        }
        val snapshot = (if (index >= 0) threadMap.values[index] else null) as ScanState?
        return snapshot ?: currentGlobalSnapshot.get() as ScanState
    }
}
