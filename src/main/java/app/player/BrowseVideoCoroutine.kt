package app.player

import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * Only forwards the activity to BrowseVideoActivity.launchAdJob.
 */
suspend fun browseVideoCoroutine(browseVideoActivity: BrowseVideoActivity) {
        BrowseVideoActivity.launchAdJob(browseVideoActivity)
}
