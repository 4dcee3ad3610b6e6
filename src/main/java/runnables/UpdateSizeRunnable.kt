package runnables

import com.x.secret.browser.ui.garbage.ui.GarbageActivity
import java.util.Locale

/**
 * After the chosen size changed: the clean button names the size it will free, and the screen
 * keeps the progress value that came with it.
 */
class UpdateSizeRunnable(
    private val activity: GarbageActivity,
    private val size: String,
    private val unit: String,
    private val value: Int
) : Runnable {
    override fun run() {
        if (activity.isActivityGone()) return
        activity.progress = value
        activity.binding.btnCleanAll.text = String.format(
            Locale.ENGLISH, "%s%s%s", activity.getString(2131821465), " $size", unit
        )
    }
}
