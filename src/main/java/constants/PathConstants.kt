package constants

import android.os.Environment

/** Shared-storage folders the junk scan walks: the apps' data and obb folders and the storage root. */
object PathConstants {
    /** The storage root, ending with a slash. */
    @JvmField
    val SD_PATH: String = Environment.getExternalStorageDirectory().path + "/"

    /** Android/data/ under the storage root; a package name is appended. */
    @JvmField
    val DATA_PATH: String = SD_PATH + "Android/data/"

    /** Android/obb/ under the storage root; a package name is appended. */
    @JvmField
    val OBB_PATH: String = SD_PATH + "Android/obb/"
}
