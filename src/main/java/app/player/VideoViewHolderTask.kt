/*
 * Runs one deferred step on the holder, chosen by action: start playback (0 and 2), show the
 * controls (1), or seek (3 and any other value).
 */
package app.player

import com.x.secret.browser.ui.file.VideoPlayViewHolder

// action picks which of the holder's posted tasks runs
class VideoViewHolderTask(
    private val holder: VideoPlayViewHolder,
    private val action: Int,
) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                if (holder.playerView.isShown) holder.playHelper.startPlayback()
                if (holder.wasPlayingBeforePause == false) holder.playHelper.pause()
            }
            1 -> holder.playerView.showController()
            2 -> {
                // Unlike action 0, startPlayback runs here only when no player exists, so an
                // existing player keeps its media even if needsPrepare is set.
                if (holder.playerView.isShown && holder.playHelper.player == null) {
                    holder.playHelper.startPlayback()
                }
                if (holder.wasPlayingBeforePause == false) holder.playHelper.pause()
            }
            3 -> holder.seekWhenReady()
            else -> holder.seekWhenReady()
        }
    }
}
