/*
 * Wraps a media3 PlayerView inside the given layout and ties a VideoPlayHelper's playback to the
 * lifecycle of the context, when that context is a LifecycleOwner. Construction wires the slide
 * animators, two control buttons and the controller-visibility callback, and creates the helper
 * with the shared cookie manager. Lifecycle events post delayed VideoViewHolderTask steps on start
 * and resume, pause the helper on pause, and release it on stop and destroy. loadVideo turns
 * videoPath into a Uri and prepares the helper. savePlaybackState stores the current position
 * through the activity's VideoViewModel.
 */
package com.x.secret.browser.ui.file

import app.coroutines.CoroutineScopes
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerView
import java.io.File
import java.net.CookieHandler
import kotlin.math.min
import kotlinx.coroutines.launch
import app.player.BrowseVideoActivityHolder
import app.player.ControlClickListener
import app.player.PlaybackRecordUpdater
import app.player.PlayerViewAnimListener
import app.player.VideoHolderCallback
import app.player.VideoPlayHelper
import app.player.VideoPlayerListener
import app.player.VideoSlideListener
import app.player.VideoViewHolderTask
import app.player.VideoViewModel
import androidx.media3.ui.PlayerControlView
import androidx.media3.common.util.Util

@UnstableApi
class VideoPlayViewHolder(
    val context: Context,
    val view: ConstraintLayout
) : LifecycleEventObserver {

    /**
     * savePlaybackState reads the activity from onStartListener for the path and view model.
     */
    var onStartListener: BrowseVideoActivityHolder? = null
    var onPauseListener: BrowseVideoActivityHolder? = null
    var onResumeListener: BrowseVideoActivityHolder? = null
    var onStopListener: BrowseVideoActivityHolder? = null

    var videoPath: String? = null
    /**
     * Null until the first ON_PAUSE, which copies isPlayingBeforePause into it.
     */
    var wasPlayingBeforePause: Boolean? = null

    /**
     * Each animator gets an update listener and an end listener, keyed 0 for this 1-to-0 run and 1
     * for the 0-to-1 run below.
     */
    val slideUpAnimator: ValueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
    val slideDownAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)

    lateinit var playerView: PlayerView

    var overlayView: View? = null
    var controllerView: PlayerControlView? = null

    lateinit var playHelper: VideoPlayHelper

    /** What the slide animators' listeners work on: sliding in cancels the slide out and shows the controller, sliding out hides it at the end. */
    val createAnimator: ValueAnimator get() = slideDownAnimator
    val fullscreenIcon: View? get() = controllerView

    var isPlayingBeforePause: Boolean = false

    init {
        val playerListener = VideoPlayerListener(this)
        // Without a LifecycleOwner context, onStateChanged never runs, so this class never pauses
        // or releases the helper.
        if (context is LifecycleOwner) (context as LifecycleOwner).lifecycle.addObserver(this)

        slideUpAnimator.addUpdateListener(VideoSlideListener(this, 0))
        slideUpAnimator.addListener(PlayerViewAnimListener(this, 0))
        slideDownAnimator.addUpdateListener(VideoSlideListener(this, 1))
        slideDownAnimator.addListener(PlayerViewAnimListener(this, 1))

        playerView = view.findViewById(2131364155)
        playerView.apply {
            // A timeout of zero or less keeps the controller visible until it is hidden
            // explicitly.
            setControllerShowTimeoutMs(0)
        }

        overlayView = view.findViewById(2131362287)
        controllerView = playerView.findViewById(2131362654)

        playerView.findViewById<View?>(2131362686)?.setOnClickListener(ControlClickListener(this, 1))
        playerView.findViewById<View?>(2131362662)?.setOnClickListener(ControlClickListener(this, 2))

        if (!::playHelper.isInitialized) {
            playHelper = VideoPlayHelper().also {
                it.mediaQueue = playerListener
                it.resetResumeState()

                // CookieHandler.setDefault is process-wide, so every HttpURLConnection in the app
                // uses VideoPlayHelper.cookieManager from here on.
                val defaultHandler = CookieHandler.getDefault()
                if (defaultHandler != VideoPlayHelper.cookieManager) {
                    CookieHandler.setDefault(VideoPlayHelper.cookieManager)
                }
                it.context = context
                it.playerView = playerView
                playerView.requestFocus()
            }
        }
        loadVideo(null)
        playerView.setControllerVisibilityListener(VideoHolderCallback(this))
    }

    /**
     * While the duration is unknown, either with no player or with TIME_UNSET, task 3 is posted
     * after 500 ms. Once the duration is known, nothing is scheduled.
     */
    fun seekWhenReady() {
        if ((playHelper.player?.duration ?: C.TIME_UNSET) == C.TIME_UNSET) {
            playerView.postDelayed(VideoViewHolderTask(this, 3), 500L)
        }
    }

    fun savePlaybackState() {
        onStartListener?.let {
            val helper = playHelper
            val hold = it.activity
            if (File(hold.videoPath).exists()) {
                val current = helper.player?.currentPosition ?: 0L
                val duration = helper.player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L
                // An unknown duration leaves the stored position and duration as they are.
                val known = helper.player?.duration != C.TIME_UNSET
                // The position is clamped to the duration, for example 95000 ms against 90000 ms
                // stores 90000.
                val progress = min(current, duration)
                CoroutineScopes.launch(
                    block = PlaybackRecordUpdater(hold.viewModel as VideoViewModel, hold.videoPath, progress.takeIf { known }, duration.takeIf { known })
                )
            }
        }
        // The controller-visibility listener is detached after saving, whether or not a record was
        // written.
        playerView.setControllerVisibilityListener(null as PlayerView.ControllerVisibilityListener?)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                playerView.postDelayed(VideoViewHolderTask(this, 0), 450)
            }

            Lifecycle.Event.ON_RESUME -> {
                playerView.postDelayed(VideoViewHolderTask(this, 2), 500)
            }

            Lifecycle.Event.ON_PAUSE -> {
                wasPlayingBeforePause = isPlayingBeforePause
                playHelper.pause()
            }

            // Both stop and destroy release the helper, so a normal stop followed by destroy
            // releases it twice.
            Lifecycle.Event.ON_STOP -> {
                playHelper.release()
            }

            Lifecycle.Event.ON_DESTROY -> {
                playHelper.release()
            }
            else -> {}
        }
    }

    /**
     * Returns media3's play-button verdict. It is true with no player, in the idle or ended state,
     * when playWhenReady is false, or when playback is suppressed.
     */
    fun isPlayerReady(): Boolean {
        when (Util.shouldShowPlayButton(playerView.player, true)) {
            true -> return true
            false -> return false
            else -> return false
        }
    }

    /** Loads [videoPath] and starts it, from [startPositionMs] when given. */
    fun loadAndStartVideo(startPositionMs: Long?) = loadVideo(startPositionMs)

    fun loadVideo(startPositionMs: Long?) {
        val path = videoPath
        if (path.isNullOrEmpty()) {
            return
        }

        val videoUri = try {
            when (path.startsWith("http")) {
                true -> Uri.parse(videoPath)
                false -> Uri.fromFile(File(path))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        if (videoUri != null) {
            playHelper.uri = videoUri
            playHelper.startPositionMs = startPositionMs
            playHelper.prepare()
        }
        // Task 1 is posted after 800 ms even when no Uri could be built and nothing was prepared.
        controllerView?.postDelayed(VideoViewHolderTask(this, 1), 800L)
    }
}
