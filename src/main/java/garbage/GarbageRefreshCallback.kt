package garbage

import app.garbage.ui.ActivityLifecycleCallback
import com.x.secret.browser.ui.garbage.ui.GarbageActivity

/**
 * The result list's refresh hook on the scan screen: a changed selection (group, child, size
 * text, unit) updates the screen's chosen size; the list's item animator reaches the screen
 * through it.
 */
class GarbageRefreshCallback(override val activity: GarbageActivity) :
    (Int, Int, String, String) -> Unit, ActivityLifecycleCallback {
    override fun invoke(group: Int, child: Int, size: String, unit: String) =
        activity.changeChooseTrashSize(group, size, unit)
}
