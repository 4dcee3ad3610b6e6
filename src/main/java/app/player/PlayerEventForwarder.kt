/*
 * A media3 Player.Listener that keeps VideoPlayHelper's resume and error state in step with player
 * events. It forwards most events to controller.mediaItemCache when that is set. playWhenReady
 * changes are copied into controller.released. onTimelineChanged reads that flag later to decide
 * whether a saved position can be restored. Errors set needsPrepare, after which each position
 * discontinuity saves the position.
 */
package app.player

import androidx.media3.common.Metadata
import app.locale.LocaleHelper
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.source.BehindLiveWindowException
import androidx.media3.common.TrackSelectionParameters

class PlayerEventForwarder(private val controller: VideoPlayHelper) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        controller.mediaItemCache?.onIsPlayingChanged(isPlaying)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // onTimelineChanged needs this flag set before it restores a saved position.
        controller.released = playWhenReady
        controller.mediaItemCache?.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        controller.mediaItemCache?.onPlaybackStateChanged(playbackState)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        controller.mediaItemCache?.onIsLoadingChanged(isLoading)
    }

    override fun onPlayerError(error: PlaybackException) {
        controller.needsPrepare = true
        var isBehindLive = false
        // The cause chain is searched only for an ExoPlaybackException of type 0; any other error
        // takes the save-and-show-controller path.
        if (error is ExoPlaybackException && error.type == 0) {
            var cause: Throwable? = error.cause
            while (cause != null) {
                if (cause is BehindLiveWindowException) {
                    isBehindLive = true
                    break
                }
                cause = cause.cause
            }
        }
        if (isBehindLive) {
            // Restarting playback after this exception starts over without the saved resume state.
            controller.resetResumeState()
            controller.startPlayback()
        } else {
            controller.savePosition()
            val playerView = controller.playerView
            playerView.showController()
        }
        controller.mediaItemCache?.onPlayerError(error)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (controller.needsPrepare) {
            // The position is saved only after an error has set needsPrepare.
            controller.savePosition()
        }
        controller.mediaItemCache?.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val player = controller.player
        val duration = player?.duration
        val hasResumeState = controller.resumeWindowIndex != -1 || controller.pendingSeekMs != null
        // Restoring waits until the player reports a duration that is neither null nor equal to
        // the sentinel value checked here.
        val hasDuration = duration != null && duration != -9223372036854775807L
        // Restores the saved position once the duration is known.
        if (hasResumeState && controller.released && hasDuration) {
            val seekMs = controller.pendingSeekMs
            if (seekMs != null) {
                val seekTarget = seekMs.toLong()
                // A pending seek applies only if it lands more than 500 ms before the end. With a
                // duration of 10000, a target of 9000 seeks, but 9600 does not, since 10100 is not
                // less than 10000. The pending value is cleared either way.
                if (seekTarget + 500L < duration!!) {
                    controller.player?.seekTo(seekTarget)
                }
                controller.pendingSeekMs = null
                seekMs.toLong()
            } else {
                val windowIndex = controller.resumeWindowIndex
                val position = controller.resumePosition
                controller.player?.seekTo(windowIndex, position)
            }
            // When resumeRequested is set, the restored position is left paused rather than
            // resumed.
            if (controller.resumeRequested) {
                controller.player?.setPlayWhenReady(false)
            }
            // Clearing the state makes the restore happen at most once per saved position.
            controller.resetResumeState()
        }
        controller.mediaItemCache?.onTimelineChanged(timeline, reason)
    }

    override fun onTracksChanged(tracks: Tracks) {
        controller.mediaItemCache?.onTracksChanged(tracks)
        val player = controller.player
        if (player != null) {
            // The saved language is reapplied as the preferred audio language on every track
            // change. It is built on the current parameters, so other selections carry over.
            val currentParameters = player.trackSelectionParameters
            val builder = TrackSelectionParameters.Builder(currentParameters)
            val preferredAudioLanguages = LocaleHelper.getSavedLanguage()
            builder.setPreferredAudioLanguage(preferredAudioLanguages)
            val trackSelectionParameters = builder.build()
            player.trackSelectionParameters = trackSelectionParameters
        }
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        // Both metadata callbacks only call isAudioOnly and ignore its result.
        controller.isAudioOnly()
    }

    override fun onMetadata(metadata: Metadata) {
        controller.isAudioOnly()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        controller.mediaItemCache?.onMediaItemTransition(mediaItem, reason)
    }
}
