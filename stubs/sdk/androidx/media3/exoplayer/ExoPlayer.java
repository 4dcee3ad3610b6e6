// Stand-in for AndroidX Media3 (androidx.media3, not served here): the player. Decoding is not available on the JVM, so it plays no frames: it keeps the items, the state and a position that runs with the clock while playing, so that a player screen's controls work.
package androidx.media3.exoplayer;

import android.content.Context;
import androidx.media3.common.Player;

public interface ExoPlayer extends Player {
    final class Builder {
        private final Context context;
        private boolean buildCalled;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            if (buildCalled) throw new IllegalStateException();
            buildCalled = true;
            return new ClockPlayer(context);
        }
    }
}
