/*
 * Holds one scan's collected items, their total size and a finished flag, and re-exports four
 * ScanState2 constants.
 */
package garbage;

import java.util.ArrayList;

public final class ScanState {
    // The scan phases, read as ScanState.NONE / ScanState.SCAN_STOP by DebugFlags.
    public static final ScanState2 NONE = ScanState2.NONE;
    public static final ScanState2 SCANNING = ScanState2.SCANNING;
    public static final ScanState2 SCAN_COMPLETED = ScanState2.SCAN_COMPLETED;
    public static final ScanState2 SCAN_STOP = ScanState2.SCAN_STOP;
    /**
     * Raw list; getItems returns this same instance, so callers change it in place.
     */
    public final ArrayList items = new ArrayList<>();
    public long totalSize;
    public boolean finished;

    public final ArrayList getItems() {
        return this.items;
    }


    public final boolean isFinished() {
        return finished;
    }


    /**
     * One-way: nothing here clears finished again.
     */
    public final void markFinished() {
        finished = true;
    }
}
