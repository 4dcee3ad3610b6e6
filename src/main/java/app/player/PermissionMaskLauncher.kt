/*
 * Opens PermissionMaskActivity from the given activity after a 200 ms pause. It suspends, so it
 * must be called from a coroutine.
 */
package app.player

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.x.secret.browser.ui.file.PermissionMaskActivity
import kotlinx.coroutines.delay

suspend fun launchPermissionMask(activity: FragmentActivity) {
    delay(200)
    activity.startActivity(Intent(activity, PermissionMaskActivity::class.java))
}
