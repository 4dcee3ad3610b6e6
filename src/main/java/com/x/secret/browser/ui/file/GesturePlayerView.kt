package com.x.secret.browser.ui.file

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.media3.ui.PlayerView
import app.player.ActivityState
import kotlin.math.abs

/**
 * The video screen's player view: a tap toggles the controller, a vertical drag on the left half
 * sets the window brightness, on the right half the music volume, and a horizontal drag seeks
 * (applied when the finger lifts).
 */
class GesturePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PlayerView(context, attrs) {

    /** True while a seek drag is under way, so play-state changes it causes are not acted on. */
    var restorePlayState: Boolean = false

    /** Holds the activity whose window brightness the left-half drag changes; null turns that off. */
    @JvmField
    var brightnessControl: ActivityState? = null

    /** The music volume as last set here or by the screen's mute button. */
    var currentVolume: Int = -1

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    private var dragMode = DRAG_NONE
    private var startVolume = 0
    private var startBrightness = 0.5f
    private var seekTargetMs = -1L

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (isControllerFullyVisible) hideController() else showController()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = start.y - e2.y
            if (dragMode == DRAG_NONE) dragMode = startDrag(start, dx, dy)
            when (dragMode) {
                DRAG_SEEK -> {
                    val p = player ?: return true
                    val duration = p.duration
                    if (duration <= 0 || width == 0) return true
                    // A drag over the full width moves 90 seconds, within the media's bounds.
                    seekTargetMs = (p.currentPosition + (dx / width * 90_000L).toLong()).coerceIn(0L, duration)
                }
                DRAG_VOLUME -> {
                    val am = audioManager ?: return true
                    val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    val volume = (startVolume + dy / height.coerceAtLeast(1) * max).toInt().coerceIn(0, max)
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    currentVolume = volume
                }
                DRAG_BRIGHTNESS -> {
                    val window = brightnessControl?.activity?.window ?: return true
                    val attrs = window.attributes
                    attrs.screenBrightness = (startBrightness + dy / height.coerceAtLeast(1)).coerceIn(0.01f, 1f)
                    window.attributes = attrs
                }
            }
            return true
        }
    })

    private fun startDrag(start: MotionEvent, dx: Float, dy: Float): Int {
        if (abs(dx) > abs(dy)) {
            restorePlayState = true
            seekTargetMs = -1L
            return DRAG_SEEK
        }
        if (start.x < width / 2f) {
            val level = brightnessControl?.activity?.window?.attributes?.screenBrightness ?: -1f
            startBrightness = if (level < 0f) 0.5f else level
            return DRAG_BRIGHTNESS
        }
        startVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
        return DRAG_VOLUME
    }

    /** While locked (the screen's lock button) touches change nothing and the controller stays as it is. */
    var isLocked: Boolean = false
        private set

    fun setLock(locked: Boolean) {
        isLocked = locked
        dragMode = DRAG_NONE
        restorePlayState = false
    }

    fun setBrightnessControl(state: ActivityState) {
        brightnessControl = state
    }

    /** Plays the current media again from the start, as after an error. */
    fun restartPlayback() {
        val p = player ?: return
        p.seekTo(0L)
        p.prepare()
        p.play()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isLocked) return true
        val handled = detector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (dragMode == DRAG_SEEK && seekTargetMs >= 0) player?.seekTo(seekTargetMs)
            dragMode = DRAG_NONE
            restorePlayState = false
        }
        return handled || super.onTouchEvent(event)
    }

    companion object {
        private const val DRAG_NONE = 0
        private const val DRAG_SEEK = 1
        private const val DRAG_VOLUME = 2
        private const val DRAG_BRIGHTNESS = 3

        /** Tells [view] the music volume was set elsewhere (the mute button), so drags start from it. */
        @JvmStatic
        fun updateVolume(view: GesturePlayerView, volume: Int) {
            view.currentVolume = volume
            view.startVolume = volume
        }
    }
}
