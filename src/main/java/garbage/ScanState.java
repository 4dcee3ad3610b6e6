package garbage;

import java.util.ArrayList;

public final class ScanState {
    /**
     * getItems returns this live list, not a copy; finished never resets to false.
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


    public final void markFinished() {
        finished = true;
    }
}
