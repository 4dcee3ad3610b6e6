/*
 * Describes one row under a junk group: a title and description, raw icon bytes, sizes and file
 * counts, paths, selection state and optional per-file details. It round-trips through a Parcel,
 * with the constructor reading fields in the same order writeToParcel writes them. detail, a
 * JunkFile, is neither written nor read, so it is always null on an unpacked copy.
 */
package com.x.secret.browser.ui.garbage.bean

import android.os.Parcel
import android.os.Parcelable
import app.files.JunkFile
import app.paging.model.ParcelCreator

class GarbageChild() : Parcelable {

    var title: String? = null

    var desc: String? = null

    var iconBytes: ByteArray? = null

    var fileSize = 0L

    var fileCount = 0

    var path: String? = null

    var isSelected = false

    var level = 0

    var pkg: String? = null

    /**
     * New rows start with status 2, the same default GarbageGroup uses.
     */
    var status = 2

    var files: MutableList<String>? = null

    var totalSize = 0L

    var category: String? = null

    var hidden: Boolean = false

    var flagged: Boolean = false

    var extra: String? = null

    var details: MutableList<TrasjChildDetails>? = null

    var detail: JunkFile? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        desc = parcel.readString()
        // createByteArray gives null when null was written and an empty array when an empty one
        // was written, so iconBytes keeps its nullness.
        iconBytes = parcel.createByteArray()
        fileSize = parcel.readLong()
        totalSize = fileSize
        fileCount = parcel.readInt()
        path = parcel.readString()
        // Stored as a single byte, 1 or 0; any non-zero byte reads back as true.
        isSelected = parcel.readByte().toInt() != 0
        level = parcel.readInt()
        pkg = parcel.readString()
        status = parcel.readInt()
        files = parcel.createStringArrayList()
        category = parcel.readString()
        hidden = parcel.readByte().toInt() != 0
        flagged = parcel.readByte().toInt() != 0
        totalSize = parcel.readLong()
        extra = parcel.readString()
        // details reads back null when it was null on writing, and as an empty list when it was
        // empty; each entry is rebuilt by TrasjChildDetails.CREATOR.
        details = parcel.createTypedArrayList(TrasjChildDetails.CREATOR)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeByteArray(iconBytes)
        parcel.writeLong(fileSize)
        parcel.writeInt(fileCount)
        parcel.writeString(path)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(level)
        parcel.writeString(pkg)
        parcel.writeInt(status)
        parcel.writeStringList(files)
        parcel.writeString(category)
        parcel.writeByte(if (hidden) 1 else 0)
        parcel.writeByte(if (flagged) 1 else 0)
        parcel.writeLong(totalSize)
        parcel.writeString(extra)
        parcel.writeTypedList(details)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<GarbageChild> = ParcelCreator(15) as Parcelable.Creator<GarbageChild>
    }
}
