/*
 * Handles player events for the video screen behind a VideoPlayViewHolder. Track changes show the
 * ad container and the audio background for audio-only content and hide the container otherwise.
 * Play and pause changes update the holder's play flags and hide or show the ad. Reaching the end
 * loads the next file from the view model's list. Each handler does screen work only when the
 * matching holder listener is set.
 */
package app.player

import android.view.View
import app.ui.binding.PlayerBinding
import com.x.secret.browser.R
import com.x.secret.browser.ui.file.GesturePlayerView
import com.x.secret.browser.ui.file.VideoPlayViewHolder
import androidx.media3.common.Player
import androidx.media3.common.Tracks

class VideoPlayerListener(
    private val holder: VideoPlayViewHolder,
) : Player.Listener {
    override fun onTracksChanged(tracks: Tracks) {
        // Nothing happens until the screen has set its listeners.
        holder.onResumeListener?.let {
            if (holder.playHelper.isAudioOnly()) {
                val binding = it.activity.binding as PlayerBinding
                val av = binding.adContainer
                av.visibility = View.VISIBLE
                binding.playerBackground.setBackgroundResource(R.drawable.bg_audio)
            } else {
                (it.activity.binding as PlayerBinding).adContainer.visibility = View.GONE
            }
        }
    }

    /**
     * A change is acted on only when restorePlayState and wasPlayingBeforePause are both not true
     * and the player is playing or ready. For example, with wasPlayingBeforePause true, the first
     * isPlaying=true skips the ad logic, and the flag is then cleared so later changes go through.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val wasPlaying = holder.wasPlayingBeforePause
        val view = holder.playerView
        var shouldUpdate: Boolean? = null
        if (view is GesturePlayerView) {
            shouldUpdate = view.restorePlayState
        }
        holder.isPlayerReady()
        val needsChange = shouldUpdate != true && wasPlaying != true
        if ((isPlaying || holder.isPlayerReady()) && needsChange) {
            // isPlayingBeforePause records the last state acted on, so repeated callbacks with the
            // same value do not toggle the ad twice.
            if (holder.isPlayingBeforePause != isPlaying) {
                holder.isPlayingBeforePause = isPlaying
                holder.isPlayerReady()
                holder.onPauseListener?.let { listener ->
                    if (isPlaying) {
                        if (listener.activity.videoPlayViewHolder.playHelper.isAudioOnly()) {
                            val binding = listener.activity.binding as PlayerBinding
                            val av = binding.adContainer
                            av.visibility = View.VISIBLE
                            binding.playerBackground.setBackgroundResource(R.drawable.bg_audio)
                        }
                    }
                    listener.activity.adEnabled = isPlaying
                    if (isPlaying) {
                        listener.activity.hideAd()
                    } else {
                        listener.activity.showAd(false)
                    }
                }
            }
        }
        if (isPlaying) {
            holder.wasPlayingBeforePause = null
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        holder.playerView.removeCallbacks(VideoViewHolderTask(holder, 4))
        holder.seekWhenReady()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // 4: playback has ended, move on to the next file
        if (playbackState == 4) {
            holder.onStopListener?.let { listener ->
                var nextFile: String? = null
                // A playlist advances through loadingState and other videos through errorState.
                // Both lists are matched by fileName against the current videoPath.
                if (listener.activity.isPlaylist) {
                    val loadingState = (listener.activity.viewModel as VideoViewModel).loadingState.value ?: emptyList()
                    val currentIndex = loadingState.indexOfFirst { it.fileName == listener.activity.videoPath }
                    // If the path is not found, indexOfFirst gives -1 and nextIndex is 0, so the
                    // first item loads. At the last item nothing loads: for size 3 with the
                    // current item at index 2, nextIndex is 3.
                    val nextIndex = currentIndex + 1
                    if (loadingState.size > nextIndex) {
                        val nextItem = loadingState.getOrNull(nextIndex)
                        if (nextItem != null) {
                            nextFile = nextItem.fileName
                        }
                    }
                } else {
                    val errorList = (listener.activity.viewModel as VideoViewModel).errorState.value ?: emptyList()
                    val currentIndex = errorList.indexOfFirst { it.fileName == listener.activity.videoPath }
                    val nextIndex = currentIndex + 1
                    if (errorList.size > nextIndex) {
                        val nextItem = errorList.getOrNull(nextIndex)
                        if (nextItem != null) {
                            nextFile = nextItem.fileName
                        }
                    }
                }
                // When there is no next item, the player simply stays in its ended state.
                if (nextFile != null) {
                    listener.activity.videoPath = nextFile
                    listener.activity.reloadVideo()
                }
            }
        }
    }
}
