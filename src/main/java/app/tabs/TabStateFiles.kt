package app.tabs

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import java.io.File

/**
 * A tab's saved state is a Bundle stored as a parcel file
 * ("STATE.parcel<N>") in the app's files folder.
 */
object TabStateFiles {

    /** Reads the Bundle stored under [fileName]; null when the file is missing or unreadable. */
    @JvmStatic
    fun read(context: Context, fileName: String): Bundle? {
        val file = File(context.filesDir, fileName)
        if (!file.exists()) return null
        val parcel = Parcel.obtain()
        return try {
            val bytes = file.readBytes()
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            parcel.readBundle(TabStateFiles::class.java.classLoader)
        } catch (e: Exception) {
            null
        } finally {
            parcel.recycle()
        }
    }

    /** Writes [bundle] to [fileName], replacing what was there. */
    @JvmStatic
    fun write(context: Context, bundle: Bundle, fileName: String) {
        val parcel = Parcel.obtain()
        try {
            parcel.writeBundle(bundle)
            File(context.filesDir, fileName).writeBytes(parcel.marshall())
        } catch (e: Exception) {
        } finally {
            parcel.recycle()
        }
    }
}
