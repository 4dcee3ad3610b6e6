package app.player

import android.content.Context
import android.media.Spatializer
import android.net.Uri
import android.os.Handler
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.context.AppContext
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Collections
import java.util.Random

/**
 * Builds the player shown in [playerView], sets [mediaUri] on it and releases it again,
 * saving the playback position before each release.
 */
class VideoPlayHelper {
    lateinit var context: Context
    /**
     * Null until startPlayback() builds a player, and null again after release(), so the next
     * start builds a fresh one.
     */
    var player: ExoPlayer? = null
    // true once a player is built and the media still has to be set on it
    var needsPrepare: Boolean = false
    // set by pause() while a saved position is pending
    var resumeRequested: Boolean = false
    // position saved by savePosition(), e.g. before release()
    var resumeWindowIndex: Int = -1
    /**
     * This value marks "no saved position". It is below zero, so pause() treats it as nothing
     * saved.
     */
    var resumePosition: Long = -9223372036854775807L
    var pendingSeekMs: Long? = null
    var mediaUri: Uri? = null
    var mediaItemCache: Player.Listener? = null
    /** The screen's names for the fields above: the listener that gets the player's events, the media and where it starts. */
    var mediaQueue: Player.Listener?
        get() = mediaItemCache
        set(value) { mediaItemCache = value }
    var uri: Uri?
        get() = mediaUri
        set(value) { mediaUri = value }
    var startPositionMs: Long?
        get() = pendingSeekMs
        set(value) { pendingSeekMs = value }

    /** Sets the current [uri] on the player (built when there is none) and starts it. */
    fun prepare() {
        needsPrepare = true
        startPlayback()
    }

    var released = false
    lateinit var playerView: PlayerView
    val playerListener: PlayerEventForwarder = PlayerEventForwarder(this)


    /**
     * Restores the declared defaults, so pause() goes back to pausing the player directly.
     */
    fun resetResumeState() {
        resumeRequested = false
        resumeWindowIndex = -1
        resumePosition = -9223372036854775807L
    }

    /**
     * Does nothing without mediaUri. The player is built only when none exists, and media is set
     * only while needsPrepare is true. A second call on a prepared player changes nothing.
     */
    fun startPlayback() {
        val uri = mediaUri ?: return
        var p = player
        if (p == null) {
            p = ExoPlayer.Builder(context).build()
            player = p
            // The listener is attached before the view gets the player.
            p.addListener(playerListener)
            playerView.setPlayer(p)
            needsPrepare = true
        }
        if (needsPrepare) {
            needsPrepare = false
            // replace everything the player holds with the single media item
            p.setMediaItem(MediaItem.fromUri(uri))
            p.prepare()
            p.playWhenReady = true
            // The video surface is shown only once media has been set.
            playerView.videoSurfaceView?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns false without a player. Tracks with a null MIME type are skipped, so a player with
     * no typed tracks counts as audio only.
     */
    fun isAudioOnly(): Boolean {
        val p = player ?: return false
        for (group in p.currentTracks.groups) {
            for (trackIndex in 0 until group.length) {
                val mimeType = group.getTrackFormat(trackIndex).sampleMimeType
                if (mimeType != null && !mimeType.startsWith("audio/")) {
                    return false
                }
            }
        }
        return true
    }

    fun pause() {
        // with a saved position only flag the pause
        if (resumePosition > 0L) {
            resumeRequested = true
        } else {
            player?.playWhenReady = false
        }
    }

    // Saves the position, then releases the player and detaches it from the view.
    fun release() {
        // Runs only when both mediaUri and player are set. Otherwise the player stays attached to
        // the view.
        if (mediaUri != null && player != null) {
            // The position is read before teardown, while the player still exists.
            savePosition()
            val p = player
            if (p != null) {
                p.release()
            }
            // Clearing the reference makes the next startPlayback() build a new player.
            player = null
            playerView.setPlayer(null)
        }
    }

    fun savePosition() {
        val p = player
        if (p != null) {
            resumeWindowIndex = p.currentMediaItemIndex
            // When the item is not seekable, the marker is stored instead of a position.
            resumePosition = if (p.isCurrentMediaItemSeekable) p.currentPosition else -9223372036854775807L
        }
    }

    companion object {
        @JvmField
        val cookieManager = CookieManager().apply {
            setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
    }
}
