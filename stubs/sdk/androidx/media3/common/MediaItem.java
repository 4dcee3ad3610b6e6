// Stand-in for AndroidX Media3 (androidx.media3, not served here): a media item: its URI.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public static final MediaItem EMPTY = new MediaItem("", null);

    public final String mediaId;
    public final LocalConfiguration localConfiguration;

    private MediaItem(String mediaId, LocalConfiguration localConfiguration) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
    }

    public static MediaItem fromUri(Uri uri) {
        // Here mediaId becomes the URI text; Media3's fromUri keeps the default media id.
        return new MediaItem(uri.toString(), new LocalConfiguration(uri));
    }

    public static MediaItem fromUri(String uri) {
        return fromUri(Uri.parse(uri));
    }

    public static final class LocalConfiguration {
        public final Uri uri;

        LocalConfiguration(Uri uri) {
            this.uri = uri;
        }
    }
}
