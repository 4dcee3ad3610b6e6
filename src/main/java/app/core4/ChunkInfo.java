/*
 * Describes one chunk by start, end, source url, index and a completed flag. equals and hashCode
 * use end only, so chunks sharing an end are equal whatever their other fields hold, and a HashSet
 * keeps just one of them.
 */
package app.core4;

public final class ChunkInfo {

    public final long start;
    public final long end;
    public final boolean completed;
    public final int index;
    public String url = "";

    /**
     * Shortcut constructor that marks the chunk as not completed.
     */
    public ChunkInfo(final long start,
                     final long end,
                     final String url,
                     final int index) {
        this(start, end, url, index, false);
    }


    public ChunkInfo(final long start,
                     final long end,
                     final String url,
                     final int index,
                     final boolean completed) {
        this.start = start;
        this.end = end;
        this.url = url;
        this.index = index;
        this.completed = completed;
    }

    @Override
    public  boolean equals(final Object obj) {
        return obj instanceof ChunkInfo && this.end == ((ChunkInfo)obj).end;
    }

    @Override
    public  int hashCode() {
        return Long.hashCode(this.end);
    }
}
