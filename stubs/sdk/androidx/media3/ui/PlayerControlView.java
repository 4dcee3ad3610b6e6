// Stand-in for AndroidX Media3 (androidx.media3, not served here): the controller view inside the player view. As
// Media3's does, it works the standard controls of its layout (by their Media3 ids): exo_play_pause (or exo_play /
// exo_pause) plays and pauses, exo_prev / exo_next go to the previous / next item, exo_rew / exo_ffwd step back /
// forward, the exo_progress time bar seeks where it is dragged to, and exo_position / exo_duration and the time bar
// show the player's position and length.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import java.util.Locale;

public class PlayerControlView extends FrameLayout {
    /**
     * One fixed 10-second step both ways; Media3's buttons use the player's own seek-back and
     * seek-forward increments.
     */
    private static final long STEP_MS = 10_000;
    private Player player;
    private final Player.Listener listener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updateProgress();
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            updateProgress();
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            updateProgress();
        }
    };
    private final Runnable ticker = this::updateProgress;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        // No layout is inflated here, unlike Media3, which inflates its default controller layout;
        // only child views already present get bound.
        super(context, attrs);
    }

    /**
     * Media3 checks that this runs on the main thread and that the player uses the main looper;
     * this stub checks neither.
     */
    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) this.player.removeListener(listener);
        this.player = player;
        if (player != null) player.addListener(listener);
        bind();
        updateProgress();
    }

    public Player getPlayer() {
        return player;
    }

    private View control(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void onClick(String name, View.OnClickListener action) {
        View view = control(name);
        if (view != null) view.setOnClickListener(action);
    }

    private void bind() {
        onClick("exo_play_pause", v -> {
            if (player == null) return;
            if (Util.shouldShowPlayButton(player)) play();
            else player.pause();
        });
        onClick("exo_play", v -> play());
        onClick("exo_pause", v -> {
            if (player != null) player.pause();
        });
        // Always steps to the previous item when there is one; Media3's button restarts the
        // current item instead once a few seconds have played.
        onClick("exo_prev", v -> {
            if (player != null && player.getCurrentMediaItemIndex() > 0) player.seekTo(player.getCurrentMediaItemIndex() - 1, 0);
            else if (player != null) player.seekTo(0);
        });
        onClick("exo_next", v -> {
            if (player != null && player.getCurrentMediaItemIndex() + 1 < player.getMediaItemCount()) player.seekTo(player.getCurrentMediaItemIndex() + 1, 0);
        });
        onClick("exo_rew", v -> {
            if (player != null) player.seekTo(Math.max(0, player.getCurrentPosition() - STEP_MS));
        });
        onClick("exo_ffwd", v -> {
            if (player != null) player.seekTo(player.getCurrentPosition() + STEP_MS);
        });
        View bar = control("exo_progress");
        if (bar instanceof TimeBar) {
            ((TimeBar) bar).addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                    TextView text = (TextView) control("exo_position");
                    if (text != null) text.setText(format(position));
                }

                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    if (!canceled && player != null && player.isCurrentMediaItemSeekable()) player.seekTo(position);
                    updateProgress();
                }
            });
        }
    }

    /** As Media3's play button: an ended item starts again, an idle player is prepared. */
    private void play() {
        if (player == null) return;
        if (player.getPlaybackState() == Player.STATE_IDLE) player.prepare();
        else if (player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(player.getCurrentMediaItemIndex(), 0);
        player.play();
    }

    private void updateProgress() {
        removeCallbacks(ticker);
        if (player == null) return;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        View bar = control("exo_progress");
        if (bar instanceof TimeBar) {
            ((TimeBar) bar).setPosition(position);
            ((TimeBar) bar).setBufferedPosition(player.getBufferedPosition());
            ((TimeBar) bar).setDuration(duration == C.TIME_UNSET ? 0 : duration);
        }
        TextView positionText = (TextView) control("exo_position");
        if (positionText != null) positionText.setText(format(position));
        TextView durationText = (TextView) control("exo_duration");
        if (durationText != null) durationText.setText(format(duration == C.TIME_UNSET ? 0 : duration));
        if (player.isPlaying()) postDelayed(ticker, 1000);
    }

    private static String format(long ms) {
        long s = Math.max(0, ms) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
