// Stand-in for AndroidX Media3 (androidx.media3, not served here): the format of a track.
package androidx.media3.common;

public final class Format {
    public final String sampleMimeType;
    public final String language;

    public Format(String sampleMimeType, String language) {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }
}
