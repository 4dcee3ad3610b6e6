// Stand-in for AndroidX Media3 (androidx.media3, not served here): the seek bar view: keeps position, buffered position and duration, and draws the played part.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultTimeBar extends View implements TimeBar {
    private final CopyOnWriteArrayList<OnScrubListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint played = new Paint();
    private final Paint unplayed = new Paint();
    private long position;
    private long bufferedPosition;
    private long duration;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        played.setColor(0xFFFFFFFF);
        unplayed.setColor(0x33FFFFFF);
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(OnScrubListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        // Stored but never drawn in this stub; Media3's bar also paints the buffered part.
        this.bufferedPosition = bufferedPosition;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** Moves the bar as a drag to this position would, telling the listeners. */
    public void scrubTo(long newPosition) {
        for (OnScrubListener l : listeners) l.onScrubStart(this, position);
        position = newPosition;
        for (OnScrubListener l : listeners) l.onScrubMove(this, newPosition);
        for (OnScrubListener l : listeners) l.onScrubStop(this, newPosition, false);
        invalidate();
    }

    /**
     * Only a flat track and its played part are painted, with no scrubber handle; touch input is
     * not handled, unlike Media3's bar.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float top = h / 2f - 2;
        float bottom = h / 2f + 2;
        canvas.drawRect(0, top, w, bottom, unplayed);
        if (duration > 0) canvas.drawRect(0, top, w * Math.min(1f, position / (float) duration), bottom, played);
    }
}
