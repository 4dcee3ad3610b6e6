/*
 * Value holder for one loaded image: its bitmap, source uri, raw bytes and a scale.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.net.Uri;

import app.util.ArrayPool;

public final class ImageResult {

    public final Bitmap bitmap;
    public final Uri uri;
    public final byte[] bytes;
    public final int scale;

    public ImageResult(Bitmap bitmap, byte[] bytes, Uri uri, int scale) {
        this.bitmap = bitmap;
        this.uri = uri;
        this.bytes = bytes;
        this.scale = scale;
    }

    /**
     * Equality compares bitmap, scale and uri but not bytes, so two results that differ only in
     * raw bytes are equal; bitmap is dereferenced directly and must not be null.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ImageResult.class != o.getClass()) return false;
        ImageResult other = (ImageResult) o;
        if (!bitmap.equals(other.bitmap)) return false;
        if (scale != other.scale) return false;
        Uri u1 = uri;
        Uri u2 = other.uri;
        if (u1 != null) {
            return u1.equals(u2);
        }
        return u2 == null;
    }

    public final int hashCode() {
        // Combines the bitmap hash, the scale (via ArrayPool.hashOf) and the uri hash (0 for a
        // null uri) with multiplier 31. These are the same fields equals compares, so equal
        // results hash alike.
        int h = bitmap.hashCode() * 31;
        h = (ArrayPool.hashOf(scale) + h) * 31;
        Uri u = uri;
        int u2 = u != null ? u.hashCode() : 0;
        return h + u2;
    }
}
