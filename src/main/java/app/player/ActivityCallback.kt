package app.player

import android.content.Context
import android.media.AudioManager
import app.ui.binding.PlayerBinding
import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * What the video screen's mute button works with: the system audio manager and the gesture player
 * view (to tell it the new volume). Made once, on first use, after the screen has its binding.
 */
class ActivityCallback(val activity: BrowseVideoActivity) {
    val audioManager: AudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Null while the screen has no player binding. */
    val gesture: GesturePlayerHolder? =
        (activity.binding as? PlayerBinding)?.playerView?.let { GesturePlayerHolder(it) }
}
