package compat

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Asks the user for runtime permissions; the result comes to the activity's onRequestPermissionsResult. */
object PermissionRequester {
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}
