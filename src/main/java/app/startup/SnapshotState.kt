/*
 * Holds one value record and returns it only when the current snapshot can see it; otherwise it
 * throws IllegalStateException. The record is built in init from the constructor value. readValue
 * and toString repeat the same visibility test.
 */
package app.startup

import app.snapshot.Snapshot
import app.snapshot.StateObject
import app.snapshot.currentSnapshot
import app.tabs.SearchListClickListener

abstract class SnapshotState(value: Any?, @JvmField val policy: RedDotTask) : StateObject {
    @JvmField
    var head: SearchListClickListener

    init {
        head = SearchListClickListener(value)
    }

    fun readValue(): Any? {
        val existing = head
        val visible: Snapshot = currentSnapshot()
        val id = visible.id
        var valid: SearchListClickListener? = null
        var candidate: SearchListClickListener? = existing
        while (candidate != null) {
            val candidateId = candidate.snapshotId
            // A record is visible when its ID is nonzero, not above the current snapshot ID and
            // not marked invalid. For example, under snapshot 5 a record with ID 3 is read, but
            // one with ID 7 or ID 0 is not.
            if (candidateId != 0 && candidateId <= id && !visible.invalid.get(candidateId)) {
                if (valid == null || valid.snapshotId < candidate.snapshotId) {
                    valid = candidate
                }
            }
            // Records are not chained, so only the head record is checked.
            candidate = null
        }
        if (valid != null) {
            return valid.value
        }
        throw IllegalStateException("Reading a state that was created after the snapshot was taken or in a snapshot that has not yet been applied")
    }

    final override fun toString(): String {
        val existing = head
        val visible: Snapshot = currentSnapshot()
        val id = visible.id
        var valid: SearchListClickListener? = null
        var candidate: SearchListClickListener? = existing
        while (candidate != null) {
            val candidateId = candidate.snapshotId
            if (candidateId != 0 && candidateId <= id && !visible.invalid.get(candidateId)) {
                if (valid == null || valid.snapshotId < candidate.snapshotId) {
                    valid = candidate
                }
            }
            candidate = null
        }
        if (valid == null) {
            throw IllegalStateException("Reading a state that was created after the snapshot was taken or in a snapshot that has not yet been applied")
        }
        // Formats the text as MutableState(value=...)@ followed by hashCode().
        return "MutableState(value=${valid.value})@" + hashCode()
    }
}
