// Stand-in for AndroidX Media3 (androidx.media3, not served here): thrown when a live stream has moved past the position being loaded.
package androidx.media3.exoplayer.source;

import java.io.IOException;

public final class BehindLiveWindowException extends IOException {
    public BehindLiveWindowException() {
        super();
    }
}
