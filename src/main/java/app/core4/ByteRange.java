/*
 * Mutable pair of long start and end offsets; both are 0 after construction.
 */
package app.core4;

public final class ByteRange {
    public long start;
    public long end;

    public ByteRange() {
    }
}
