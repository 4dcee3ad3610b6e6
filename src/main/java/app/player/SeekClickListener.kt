/*
 * Moves the holder's player 5 seconds back when action is 1, and 5 seconds forward for any other
 * action value.
 */
package app.player

import android.view.View
import com.x.secret.browser.ui.file.VideoPlayViewHolder

/**
 * Seeking 5 sec back (action 1) or forward
 */
class SeekClickListener(
    private val holder: VideoPlayViewHolder,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.apply {
            val player = playHelper.player
            // With no player built yet, the safe calls skip the seek.
            if (action == 1) player?.seekTo(player.currentPosition - 5000) else player?.seekTo(player.currentPosition + 5000)
        }
    }
}
