/*
 * Gson model for an ad config record mapped from short JSON keys; of its five fields, only the
 * nested bid response and the timestamp have getters.
 */
package app.ads3;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class AdConfigData {

    @SerializedName("ukgr")
    @Nullable
    private BidResponse extras;

    @SerializedName("qbhg")
    private int code;

    @SerializedName("ceyc")
    private int interval;

    @SerializedName("lpyu")
    private int count;

    @SerializedName("pst4")
    private long timestamp;

    @Nullable
    public final BidResponse getExtras() {
        return extras;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
