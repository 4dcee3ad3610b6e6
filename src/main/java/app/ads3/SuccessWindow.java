/*
 * Tracks the recent success rate over a ring of the last 10 results, serialised by Gson under
 * fixed field keys. recordSuccess and recordFailure each write a 1 or 0 at the next ring slot,
 * bump the sample count, stamp the time and recompute the rate over what the ring holds.
 * isReliable needs a rate of at least 0.6 and 4 or more samples. isStale turns true once more than
 * 86400000 ms, one day, has passed since the last record.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class SuccessWindow {

    @SerializedName("B6zbxHBZ")
    private int sampleCount;
    @SerializedName("lI1kdHRt")
    private double successRate;
    @SerializedName("nEMSBASD")
    private long lastUpdateTime;

    @SerializedName("F07BkdvB")
    private double baseValue;

    @SerializedName("YmndOSRu")
    private final long windowMillis;

    @SerializedName("pALtPcrp")
    private final int windowSize;

    // Ring buffer of the latest results: 1 for a success, 0 for a failure.
    @SerializedName("d3vraEUD")
    @NotNull
    private ArrayList<Integer> history;

    public SuccessWindow(double baseValue) {
        this.baseValue = baseValue;
        this.windowMillis = 86400000L;
        this.windowSize = 10;
        this.history = new ArrayList();
    }

    public final boolean isReliable() {
        // For example, 3 successes out of 4 gives 0.75 and passes, while 3 out of 3 fails on the
        // sample count.
        return this.successRate >= 0.6 && this.sampleCount >= 4;
    }

    public final boolean isStale() {
        return System.currentTimeMillis() - this.lastUpdateTime > this.windowMillis;
    }

    public final double getSuccessRate() {
        return this.successRate;
    }

    public final void recordFailure() {
        // Gson can build an instance without this constructor, leaving history null when its key
        // is absent, so it is recreated before use.
        if (this.history == null) {
            this.history = new ArrayList();
        }

        this.lastUpdateTime = System.currentTimeMillis();
        // sampleCount counts every record and is never reset, so slots wrap: the eleventh record,
        // with a count of 10, overwrites slot 0.
        int index = this.sampleCount++ % this.windowSize;
        if (this.history.size() < this.windowSize) {
            this.history.add(0);
        } else {
            this.history.set(index, 0);
        }

        double successes = 0.0;
        Iterable entries = this.history;
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            Integer it = (Integer) iterator.next();
            if (it != null) {
                if (it == 1) {
                    ++successes;
                }
            }
        }

        // The rate is over the entries actually held; for example, 3 successes in 5 entries gives
        // 0.6, and a full ring divides by 10.
        this.successRate = successes / (double) this.history.size();
    }

    public final void recordSuccess() {
        if (this.history == null) {
            this.history = new ArrayList();
        }

        this.lastUpdateTime = System.currentTimeMillis();
        // Same wrap rule as recordFailure, with 1 written for a success.
        int index = this.sampleCount++ % this.windowSize;
        if (this.history.size() < this.windowSize) {
            this.history.add(1);
        } else {
            this.history.set(index, 1);
        }

        double successes = 0.0;
        Iterable entries = this.history;
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
            Integer it = (Integer) iterator.next();
            if (it != null) {
                if (it == 1) {
                    ++successes;
                }
            }
        }

        this.successRate = successes / (double) this.history.size();
    }
}
