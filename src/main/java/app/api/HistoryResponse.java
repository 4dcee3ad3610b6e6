/*
 * Gson fills this from the data of ApiService.getHistory, where each search entry is a Tag.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sync download of the account's search history.
 */
public class HistoryResponse {
    @SerializedName("list")
    private List<Tag> history;

    /**
     * Boxed, so it is null when start_time is absent.
     */
    @SerializedName("start_time")
    private Long startTime;

    public List<Tag> getHistory() {
        return history;
    }

    public Long getStartTime() {
        return startTime;
    }
}
