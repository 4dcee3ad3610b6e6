package app.billing2

import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.AppUtils

/** Icons of installed apps for the junk cleaner's rows. */
object PathUtils {
    /** The launcher icon of the installed package, or null when it isn't installed. */
    @JvmStatic
    fun iconPath(packageName: String?): Drawable? =
        if (packageName.isNullOrEmpty()) null else AppUtils.getAppIcon(packageName)
}
