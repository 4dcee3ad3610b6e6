/*
 * Holds one app's cache entry: its label, package name, cache size in bytes and ApplicationInfo,
 * and is kept in AppInfo.caches. The alias properties share the same backing fields. The Parcel
 * constructor reads the four values in the same order writeToParcel writes them.
 */
package com.x.secret.browser.ui.garbage.bean

import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.paging.model.ParcelCreator
import parcels.ParcelReader

class SystemCache() : Parcelable {

    var title = ""

    var packageName = ""

    var size = 0L

    var appInfo: ApplicationInfo? = null

    /** The names the junk scan (DebugFlags) uses for the same fields. */
    var cacheSize: Long
        get() = size
        set(value) { size = value }
    var appName: String
        get() = title
        set(value) { title = value }
    var applicationInfo: ApplicationInfo?
        get() = appInfo
        set(value) { appInfo = value }

    constructor(parcel: Parcel): this() {
        title = parcel.readString() ?: ""
        packageName = parcel.readString() ?: ""
        size = parcel.readLong()
        // The reader is picked by API level: ParcelReader on 33 and above, and the deprecated
        // class-loader readParcelable below that.
        appInfo = if (Build.VERSION.SDK_INT >= 33) {
            ParcelReader.readParcelable(parcel, ApplicationInfo::class.java.classLoader) as ApplicationInfo?
        } else {
            @Suppress("DEPRECATION")
            parcel.readParcelable(ApplicationInfo::class.java.classLoader)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(packageName)
        parcel.writeLong(size)
        // A null appInfo is written as a null marker and reads back as null.
        parcel.writeParcelable(appInfo, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<SystemCache> = ParcelCreator(17) as Parcelable.Creator<SystemCache>
    }
}
