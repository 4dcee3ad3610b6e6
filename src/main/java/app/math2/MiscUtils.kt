package app.math2

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.context.AppContext
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * App-wide flags and small helpers shared by unrelated screens.
 */
object MiscUtils {
    /** Set while a dialog or interstitial started by a tap is in progress, so taps do not stack. */
    @JvmField
    var enabled: Boolean = false

    /** Set while the ad dialog of the scan result is showing. */
    @JvmField
    var adDialogShowing: Boolean = false

    /** While set, the main screen starts no ads on resume. */
    @JvmField
    var suspendAds: Boolean = false

    @JvmStatic
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }

    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }

    /** Opens the system page with this app's details (permissions, notifications). */
    @JvmStatic
    fun openAppSettings() {
        val context = AppContext.currentContext()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Adds [file] to [zip] under [parentPath]; a folder is added with everything in it. False when
     * a file could not be read.
     */
    @JvmStatic
    fun addFileToZip(file: File, parentPath: String, zip: ZipOutputStream): Boolean {
        val name = if (parentPath.isEmpty()) file.name else parentPath + "/" + file.name
        if (file.isDirectory) {
            val children = file.listFiles() ?: return true
            for (child in children) {
                if (!addFileToZip(child, name, zip)) return false
            }
            return true
        }
        return try {
            zip.putNextEntry(ZipEntry(name))
            FileInputStream(file).use { it.copyTo(zip) }
            zip.closeEntry()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
