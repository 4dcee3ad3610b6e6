package app.browser.ui

import androidx.fragment.app.FragmentActivity

/**
 * Forwards to owner.loadVideos with the same argument.
 */
suspend fun showActivity(owner: DetectVideoDialog, activity: FragmentActivity) {
    owner.loadVideos(activity)
}
