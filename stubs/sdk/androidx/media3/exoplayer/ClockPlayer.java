// Stand-in for AndroidX Media3 (androidx.media3, not served here): the player: state and a clock-driven position; it decodes nothing.
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ClockPlayer implements ExoPlayer {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<MediaItem> items = new ArrayList<>();
    private int index;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long startedAt = -1;
    private long durationMs = C.TIME_UNSET;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private TrackSelectionParameters parameters = TrackSelectionParameters.DEFAULT;

    ClockPlayer(Context context) {
        this.context = context;
    }

    /** While playing an item of known length, its end is reached on time (ENDED is told then). */
    private final Runnable endCheck = this::getPlaybackState;

    private void scheduleEnd() {
        main.removeCallbacks(endCheck);
        if (isPlaying() && durationMs != C.TIME_UNSET) {
            main.postDelayed(endCheck, Math.max(0, durationMs - getCurrentPosition()) + 1);
        }
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        setMediaItem(mediaItem, 0);
    }

    @Override
    public void setMediaItem(MediaItem mediaItem, long startPositionMs) {
        List<MediaItem> one = new ArrayList<>();
        one.add(mediaItem);
        setMediaItems(one);
        positionMs = Math.max(0, startPositionMs);
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems) {
        items.clear();
        items.addAll(mediaItems);
        index = 0;
        positionMs = 0;
        startedAt = -1;
        durationMs = C.TIME_UNSET;
        Timeline timeline = new Timeline(items.size());
        for (Listener l : listeners) l.onTimelineChanged(timeline, TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED);
        MediaItem current = getCurrentMediaItem();
        for (Listener l : listeners) l.onMediaItemTransition(current, MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED);
    }

    /** Reads the item's length where the platform can (a local file), then reports the player ready. */
    @Override
    public void prepare() {
        // With no items this stub stays idle; ExoPlayer goes to the ended state when prepared with
        // an empty playlist.
        if (items.isEmpty()) return;
        setState(STATE_BUFFERING);
        MediaItem item = items.get(index);
        main.post(() -> {
            durationMs = readDuration(item);
            setState(STATE_READY);
            for (Listener l : listeners) l.onTracksChanged(Tracks.EMPTY);
            for (Listener l : listeners) l.onTimelineChanged(new Timeline(items.size()), TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED);
        });
    }

    private long readDuration(MediaItem item) {
        if (item.localConfiguration == null) return C.TIME_UNSET;
        Uri uri = item.localConfiguration.uri;
        if (!"file".equals(uri.getScheme()) && !"content".equals(uri.getScheme())) return C.TIME_UNSET;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? C.TIME_UNSET : Long.parseLong(value);
        } catch (RuntimeException e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void setState(int newState) {
        boolean wasPlaying = isPlaying();
        settle();
        state = newState;
        if (isPlaying()) startedAt = SystemClock.elapsedRealtime();
        for (Listener l : listeners) l.onPlaybackStateChanged(newState);
        if (wasPlaying != isPlaying()) for (Listener l : listeners) l.onIsPlayingChanged(isPlaying());
        scheduleEnd();
    }

    /** Folds the time played since the last change into the position. */
    private void settle() {
        if (startedAt >= 0) {
            positionMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
        if (durationMs != C.TIME_UNSET && positionMs >= durationMs) {
            positionMs = durationMs;
            if (state == STATE_READY) {
                state = STATE_ENDED;
                main.post(() -> {
                    for (Listener l : listeners) l.onPlaybackStateChanged(STATE_ENDED);
                });
            }
        }
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setPlayWhenReady(boolean value) {
        if (playWhenReady == value) return;
        boolean wasPlaying = isPlaying();
        settle();
        playWhenReady = value;
        if (isPlaying()) startedAt = SystemClock.elapsedRealtime();
        for (Listener l : listeners) l.onPlayWhenReadyChanged(value, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        if (wasPlaying != isPlaying()) for (Listener l : listeners) l.onIsPlayingChanged(isPlaying());
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public boolean isLoading() {
        return state == STATE_BUFFERING;
    }

    @Override
    public int getPlaybackState() {
        settle();
        if (isPlaying()) startedAt = SystemClock.elapsedRealtime();
        return state;
    }

    @Override
    public void seekTo(long ms) {
        seekTo(index, ms);
    }

    @Override
    public void seekTo(int mediaItemIndex, long ms) {
        if (mediaItemIndex < 0 || mediaItemIndex >= Math.max(1, items.size())) return;
        PositionInfo old = new PositionInfo(index, getCurrentPosition());
        boolean playing = isPlaying();
        startedAt = playing ? SystemClock.elapsedRealtime() : -1;
        index = mediaItemIndex;
        positionMs = Math.max(0, durationMs == C.TIME_UNSET ? ms : Math.min(ms, durationMs));
        if (state == STATE_ENDED) state = STATE_READY;
        PositionInfo now = new PositionInfo(index, positionMs);
        for (Listener l : listeners) l.onPositionDiscontinuity(old, now, DISCONTINUITY_REASON_SEEK);
        scheduleEnd();
    }

    @Override
    public long getCurrentPosition() {
        long p = positionMs + (startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0);
        return durationMs == C.TIME_UNSET ? p : Math.min(p, durationMs);
    }

    @Override
    public long getBufferedPosition() {
        // Counts the whole item as buffered once its length is known, since nothing loads;
        // ExoPlayer reports how far data has actually loaded.
        return durationMs == C.TIME_UNSET ? getCurrentPosition() : durationMs;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        // Only items whose length was read count as seekable here; ExoPlayer takes seekability
        // from the media itself.
        return durationMs != C.TIME_UNSET;
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return index;
    }

    @Override
    public int getMediaItemCount() {
        return items.size();
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return items.isEmpty() ? null : items.get(index);
    }

    @Override
    public Timeline getCurrentTimeline() {
        return new Timeline(items.size());
    }

    @Override
    public Tracks getCurrentTracks() {
        // Always empty here, since no media is parsed; ExoPlayer reports the current item's
        // tracks.
        return Tracks.EMPTY;
    }

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return parameters;
    }

    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Listeners are told even when the mode is unchanged; ExoPlayer notifies only on a change.
        this.repeatMode = repeatMode;
        for (Listener l : listeners) l.onRepeatModeChanged(repeatMode);
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setVolume(float volume) {
        // Stored as given, with no clamping; ExoPlayer limits the volume to the range 0 to 1.
        this.volume = volume;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isCommandAvailable(int command) {
        // Every command is reported available; ExoPlayer answers by its state and current item.
        return true;
    }

    @Override
    public void stop() {
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        settle();
        state = STATE_IDLE;
        playWhenReady = false;
        listeners.clear();
        main.removeCallbacksAndMessages(null);
    }
}
