// Stand-in for AndroidX Media3 (androidx.media3, not served here): the tracks of the current item, by group.
package androidx.media3.common;

import java.util.Collections;
import java.util.List;

public final class Tracks {
    public static final Tracks EMPTY = new Tracks(Collections.emptyList());

    private final List<Group> groups;

    public Tracks(List<Group> groups) {
        // Keeps the given list itself; Media3 copies it into an immutable list.
        this.groups = groups;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public boolean isEmpty() {
        return groups.isEmpty();
    }

    public boolean containsType(int trackType) {
        for (Group g : groups) if (g.type == trackType) return true;
        return false;
    }

    public static final class Group {
        public final int length;
        private final int type;
        private final Format[] formats;

        public Group(int type, Format... formats) {
            this.type = type;
            this.formats = formats;
            this.length = formats.length;
        }

        public int getType() {
            return type;
        }

        public Format getTrackFormat(int index) {
            return formats[index];
        }
    }
}
