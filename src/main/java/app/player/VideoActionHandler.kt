/*
 * Puts several BrowseVideoActivity actions behind one no-argument function, chosen by position.
 * Position 0 builds an ActivityCallback, positions 1, 3, 4 and 5 run side effects and return Unit,
 * and position 2 or any other position returns an intent extra.
 */
package app.player

import app.ads2.AdManager
import com.x.secret.browser.ui.file.BrowseVideoActivity

class VideoActionHandler(
    private val videoActivity: BrowseVideoActivity,
    private val position: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (position) {
            0 -> {
                ActivityCallback(videoActivity)
            }
            1 -> {
                runAction()
            }
            2 -> {
                getExtraValue()
            }
            3 -> {
                runAction()
            }
            4 -> {
                runAction()
            }
            5 -> {
                runAction()
            }
            else -> {
                getExtraValue()
            }
        }
    }

    private fun getExtraValue(): String? {
        return when (position) {
            // Position 2 reads the folder extra, and every other position that reaches here reads
            // the tag extra. The result is null when the extra is absent.
            2 -> videoActivity.intent.getStringExtra("KEY_FOLDER")
            else -> videoActivity.intent.getStringExtra("KEY_TAG")
        }
    }

    private fun runAction() {
        // Only position 5 reaches the else branch, because runAction is called just for positions
        // 1, 3, 4 and 5.
        when (position) {
            1 -> {
                videoActivity.onBackPressed()
            }
            3 -> {
                BrowseVideoActivity.showPlayerListDialog(videoActivity)
            }
            4 -> {
                if (videoActivity.isActivityGone()) return
                AdManager.showInsert(videoActivity, "Player_Back_Insert")
            }
            else -> {
                // If the activity is gone, neither the ad nor invokeSuperOnBackPressed runs.
                if (videoActivity.isActivityGone()) return
                AdManager.showInsert(videoActivity, "Player_Back_Insert")
                BrowseVideoActivity.invokeSuperOnBackPressed(videoActivity)
            }
        }
    }
}
