/*
 * Value object for a width and height pair, with field-by-field equality, a matching hash and a
 * readable text form.
 */
package app.model3;

import app.callbacks.EnumNames;

public final class VideoResolution {
    public final int width;
    public final int height;

    public final int hashCode() {
        // Integer.hashCode returns the int itself, so 1920 by 1080 hashes to 1920 * 31 + 1080 =
        // 60600.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    public VideoResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoResolution)) {
            return false;
        }
        VideoResolution videoResolution = (VideoResolution) obj;
        if (this.width != videoResolution.width) {
            return false;
        }
        if (this.height != videoResolution.height) {
            return false;
        }
        return true;
    }

    public final String toString() {
        // Builds text such as DivVideoResolution(width=1920, height=1080), handing the height and
        // ')' to EnumNames.appendIntAndChar to finish it.
        return EnumNames.appendIntAndChar(new StringBuilder("DivVideoResolution(width=").append(this.width).append(", height="), this.height, ')');
    }
}
