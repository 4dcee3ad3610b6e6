package app.browser.ui

import androidx.fragment.app.a0_2

/**
 * Forwards to owner.loadVideos with the same argument.
 */
suspend fun showActivity(owner: DetectVideoDialog, activity: a0_2) {
    owner.loadVideos(activity)
}
