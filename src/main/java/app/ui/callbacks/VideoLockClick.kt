package app.ui.callbacks

import android.view.View
import app.ui.binding.PlayerBinding
import app.ui.binding.PlayerControlBarBinding as PlayerControlsBinding
import com.x.secret.browser.R
import com.x.secret.browser.ui.file.BrowseVideoActivity

/**
 * The video player's lock button (formerly ViewCallbackLambda's id 7, moved here so the shared
 * callback does not depend on the player): it flips the lock and shows or hides the controls.
 */
class VideoLockClick(
    private val activity: BrowseVideoActivity,
    private val controls: PlayerControlsBinding,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // cb is the new lock state, the opposite of the current one. Locking shows ic_lock
        // and hides the controls below.
        val cb = !activity.playerBinding.playerView.isLocked
        val icon = if (cb) R.drawable.ic_lock else R.drawable.ic_lock_open
        controls.exoLock.setImageResource(icon)
        val binding2 = activity.binding!! as PlayerBinding
        binding2.playerView.setLock(cb)
        // Controls stay visible only while the player is unlocked
        val ctrl1 = activity.binding!! as PlayerBinding
        val vis1 = if (!cb) View.VISIBLE else View.GONE
        ctrl1.llAction.visibility = vis1
        val btn2 = controls.exoPosition
        val vis2 = if (!cb) View.VISIBLE else View.GONE
        btn2.visibility = vis2
        val btn3 = controls.exoDuration
        val vis3 = if (!cb) View.VISIBLE else View.GONE
        btn3.visibility = vis3
        val btn4 = controls.exoProgress
        val vis4 = if (!cb) View.VISIBLE else View.GONE
        btn4.visibility = vis4
        val btn5 = controls.exoPlayPause
        val vis5 = if (!cb) View.VISIBLE else View.GONE
        btn5.visibility = vis5
        val btn6 = controls.exoRew2
        val vis6 = if (!cb) View.VISIBLE else View.GONE
        btn6.visibility = vis6
        val btn7 = controls.exoFfwd2
        val vis7 = if (!cb) View.VISIBLE else View.GONE
        btn7.visibility = vis7
        val btn8 = controls.exoPlayOrientation
        val vis8 = if (cb) View.GONE else View.VISIBLE
        btn8.visibility = vis8
    }
}
