package app.player

import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * Only forwards the activity to BrowseVideoActivity.launchAdJob.
 */
suspend fun browseVideoCoroutine(browseVideoActivity: BrowseVideoActivity) {
        BrowseVideoActivity.launchAdJob(browseVideoActivity)
}

/** The name the video screen calls this under. */
suspend fun BrowseVideoCoroutine(browseVideoActivity: BrowseVideoActivity) = browseVideoCoroutine(browseVideoActivity)
