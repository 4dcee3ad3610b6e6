/*
 * Carries the details of one file or folder inside a junk row: path, name, type, a byte hash,
 * size, count, a directory flag, MIME type, owner and sub-paths. It travels inside
 * GarbageChild.details and is rebuilt field by field in the same order writeToParcel writes them.
 */
package com.x.secret.browser.ui.garbage.bean

import android.os.Parcel
import android.os.Parcelable
import app.paging.model.ParcelCreator

class TrasjChildDetails() : Parcelable {

    var path: String? = null

    var name: String? = null

    var type: String? = null

    var hash: ByteArray? = null

    var size: Long = 0L

    var count = 0

    var isDir: Boolean = false

    var mimeType: String? = null

    var owner: String? = null

    var subPaths: MutableList<String>? = null

    constructor(parcel: Parcel) : this() {
        path = parcel.readString()
        name = parcel.readString()
        type = parcel.readString()
        // A null hash stays null after the round trip, and an empty array stays empty.
        hash = parcel.createByteArray()
        size = parcel.readLong()
        count = parcel.readInt()
        isDir = parcel.readByte().toInt() != 0
        mimeType = parcel.readString()
        owner = parcel.readString()
        subPaths = parcel.createStringArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeByteArray(hash)
        parcel.writeLong(size)
        parcel.writeInt(count)
        // isDir travels as one byte and reads back true for any non-zero value.
        parcel.writeByte(if (isDir) 1 else 0)
        parcel.writeString(mimeType)
        parcel.writeString(owner)
        parcel.writeStringList(subPaths)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<TrasjChildDetails> = ParcelCreator(18) as Parcelable.Creator<TrasjChildDetails>
    }
}
