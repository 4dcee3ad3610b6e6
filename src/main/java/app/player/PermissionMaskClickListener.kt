/*
 * Closes the PermissionMaskActivity when used as a view click callback. invoke forwards to
 * onClick, and both paths call finish for every type value.
 */
package app.player

import android.view.View
import com.x.secret.browser.ui.file.PermissionMaskActivity

class PermissionMaskClickListener(private val activity: PermissionMaskActivity, private val type: Int) : Function1<View, Unit> {

    fun onClick(view: View) {
        when (type) {
            0 -> activity.finish()
            else -> activity.finish()
        }
    }

    override fun invoke(view: View) {
        when (type) {
            0 -> onClick(view)
            else -> onClick(view)
        }
    }
}
