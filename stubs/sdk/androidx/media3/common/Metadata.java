// Stand-in for AndroidX Media3 (androidx.media3, not served here): timed metadata of a stream.
package androidx.media3.common;

import java.util.Collections;
import java.util.List;

public final class Metadata {
    private final List<Object> entries;

    public Metadata(List<Object> entries) {
        this.entries = Collections.unmodifiableList(entries);
    }

    public int length() {
        return entries.size();
    }

    public Object get(int index) {
        return entries.get(index);
    }
}
