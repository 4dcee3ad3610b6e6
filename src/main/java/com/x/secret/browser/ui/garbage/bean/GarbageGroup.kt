/*
 * Heads one expandable section of the junk list, holding a title, a count, two size totals,
 * selection and expansion state, and its GarbageChild rows. Children are parcelled with
 * writeTypedList, so each child's own writeToParcel and GarbageChild.CREATOR decide how it
 * travels. The constructor must read fields in the same order writeToParcel writes them.
 */
package com.x.secret.browser.ui.garbage.bean

import android.os.Parcel
import android.os.Parcelable
import app.paging.model.ParcelCreator

class GarbageGroup() : Parcelable {

    var title: String? = null

    var count = 0

    var firstSize = 0L

    var totalSize = 0L

    var hasSelected = false

    var isSelected = false

    var level = 0

    var status = 2

    /**
     * New groups start expanded.
     */
    var expanded = true

    var children: MutableList<GarbageChild>? = null

    /** The children as the list rows read them (GarbageExpandableAdapter). */
    val files: MutableList<GarbageChild>? get() = children

    var flags = 0

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        count = parcel.readInt()
        firstSize = parcel.readLong()
        totalSize = firstSize
        totalSize = parcel.readLong()
        hasSelected = parcel.readByte().toInt() != 0
        isSelected = parcel.readByte().toInt() != 0
        expanded = parcel.readByte().toInt() != 0
        level = parcel.readInt()
        status = parcel.readInt()
        flags = parcel.readInt()
        children = parcel.createTypedArrayList(GarbageChild.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(count)
        parcel.writeLong(firstSize)
        parcel.writeLong(totalSize)
        parcel.writeByte(if (hasSelected) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (expanded) 1 else 0)
        parcel.writeInt(level)
        parcel.writeInt(status)
        // this.flags is needed because the flags parameter hides the field; without it, the parcel
        // write flags would be stored in its place.
        parcel.writeInt(this.flags)
        parcel.writeTypedList(children)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<GarbageGroup> = ParcelCreator(16) as Parcelable.Creator<GarbageGroup>
    }
}
