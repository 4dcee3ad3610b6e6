/*
 * Holds one app's entry in the junk scan results: its names, version, byte sizes, the folders
 * found for it, its per-app cache entries and the selection flags the list reads. It is marked
 * both Parcelable and Serializable. The Parcel constructor reads the fields back in exactly the
 * order writeToParcel writes them, so adding or moving a field means changing both in step. The
 * alias properties further down have no storage of their own: they read and write the same backing
 * fields, so a value set under either name is seen under both.
 */
package com.x.secret.browser.ui.garbage.bean

import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.paging.model.ParcelCreator
import parcels.ParcelReader
import java.io.Serializable

class AppInfo() : Parcelable, Serializable {

    var selected: Boolean = false

    var name = ""

    var packageName = ""

    var size: Long = 0

    var dataSize: Long = 0

    var codeSize: Long = 0

    var cacheSize: Long = 0

    var system = false

    var label = ""

    var versionName = ""

    var summary = ""

    /**
     * Starts as an empty mutable list. addPaths appends to it, and the cachePaths alias hands out
     * this same list object, so changes made through either name are shared.
     */
    var paths = mutableListOf<String>()

    var caches: MutableList<SystemCache>? = null

    var sourceDir: String = ""

    var appInfo: ApplicationInfo? = null

    var type: Int = 0

    var count: Int = 0

    var checked = false

    constructor(parcel: Parcel) : this() {
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        selected = parcel.readByte().toInt() != 0
        // A null string in the parcel becomes the empty string, so the non-null String fields
        // never hold null after a round trip.
        name = parcel.readString() ?: ""
        packageName = parcel.readString() ?: ""
        size = parcel.readLong()
        dataSize = parcel.readLong()
        codeSize = parcel.readLong()
        cacheSize = parcel.readLong()
        system = parcel.readByte().toInt() != 0
        label = parcel.readString() ?: ""
        versionName = parcel.readString() ?: ""
        summary = parcel.readString() ?: ""
        paths = parcel.createStringArrayList() ?: mutableListOf()
        // Unlike paths, caches stays nullable: a null list written by writeTypedList reads back as
        // null, and an empty one reads back empty.
        caches = parcel.createTypedArrayList(SystemCache.CREATOR)
        sourceDir = parcel.readString() ?: ""
        // The read is chosen by API level: ParcelReader on 33 and above, and the deprecated
        // readParcelable with the ApplicationInfo class loader below that.
        appInfo = if (Build.VERSION.SDK_INT >= 33) {
            ParcelReader.readParcelable(parcel, ApplicationInfo::class.java.classLoader) as ApplicationInfo?
        } else {
            @Suppress("DEPRECATION")
            parcel.readParcelable(ApplicationInfo::class.java.classLoader)
        }
        // the write flags stored by writeToParcel are skipped
        parcel.readInt()
        type = parcel.readInt()
        count = parcel.readInt()
        checked = parcel.readByte().toInt() != 0
    }

    /** The names the junk scan (DebugFlags) uses for the same fields. */
    var applicationInfo: ApplicationInfo?
        get() = appInfo
        set(value) { appInfo = value }
    var appName: String
        get() = name
        set(value) { name = value }
    @set:JvmName("setIsChecked")
    var isChecked: Boolean
        get() = checked
        set(value) { checked = value }
    var cacheList: MutableList<SystemCache>?
        get() = caches
        set(value) { caches = value }
    var viewType: Int
        get() = type
        set(value) { type = value }
    var cachePaths: MutableList<String>
        get() = paths
        set(value) { paths = value }
    /** The app's folders under Android/data and Android/obb. */
    var dataPath: String = ""
    var obbPath: String = ""
    /** The junk bytes the scan found in the app's folders. */
    var totalSize: Long = 0L

    /** Takes the scanned junk total as the app's size. */
    fun update() {
        // size is replaced, not added to: after a scan sets totalSize to 4096, update makes size
        // 4096 whatever it held before.
        size = totalSize
    }

    fun addPaths(list: List<String>) {
        // Appends without checking for duplicates, so adding the same folder twice keeps both
        // entries.
        paths.addAll(list)
    }

    fun resetType() {
        // Always sets type, also read as viewType, to 1, whatever value it held before.
        type = 1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format the Parcel constructor depends on. The flags int
     * written after appInfo exists only to be read back and dropped there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(packageName)
        parcel.writeLong(size)
        parcel.writeLong(dataSize)
        parcel.writeLong(codeSize)
        parcel.writeLong(cacheSize)
        parcel.writeByte(if (system) 1 else 0)
        parcel.writeString(label)
        parcel.writeString(versionName)
        parcel.writeString(summary)
        parcel.writeStringList(paths)
        parcel.writeTypedList(caches)
        parcel.writeString(sourceDir)
        parcel.writeParcelable(appInfo, flags)
        parcel.writeInt(flags)
        parcel.writeInt(type)
        parcel.writeInt(count)
        parcel.writeByte(if (checked) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = ParcelCreator(14) as Parcelable.Creator<AppInfo>
    }
}
