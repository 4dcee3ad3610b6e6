/*
 * Forwards MediaPlayer video size changes to the stored view, treating it as a v9_2 when kind is 0
 * and as a y7_2 otherwise.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.v9_2;
import com.inmobi.media.y7_2;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int kind;
    public final View view;

    public VideoSizeListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Width and height arrive straight from the MediaPlayer callback. The cast throws
        // ClassCastException if view is not the type its kind demands.
        switch (this.kind) {
            case 0:
                v9_2.c((v9_2) this.view, mediaPlayer, width, height);
                return;
            default:
                y7_2.a((y7_2) this.view, mediaPlayer, width, height);
                return;
        }
    }
}
