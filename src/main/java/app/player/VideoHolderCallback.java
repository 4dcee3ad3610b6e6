package app.player;

import androidx.media3.ui.PlayerView;
import com.x.secret.browser.ui.file.VideoPlayViewHolder;

/**
 * Slides the top bar and the controller together with the controller's visibility: in when it
 * shows, out when it hides.
 */
public final class VideoHolderCallback implements PlayerView.ControllerVisibilityListener {
    public final VideoPlayViewHolder holder;
    public VideoHolderCallback(VideoPlayViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        holder.getSlideUpAnimator().cancel();
        holder.getSlideDownAnimator().cancel();
        if (visibility == android.view.View.VISIBLE) {
            holder.getSlideUpAnimator().start();
        } else {
            holder.getSlideDownAnimator().start();
        }
    }
}
