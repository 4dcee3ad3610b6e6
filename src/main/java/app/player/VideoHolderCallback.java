package app.player;

import app.ui.click.PlayerCallback;
import com.x.secret.browser.ui.file.VideoPlayViewHolder;

/**
 * Only stores the holder; its body declares no methods of its own.
 */
public final class VideoHolderCallback implements PlayerCallback {
    public final VideoPlayViewHolder holder;
    public VideoHolderCallback(VideoPlayViewHolder holder) {
        this.holder = holder;
    }
}
