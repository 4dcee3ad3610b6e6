/*
 * Gson fills this from the data of ApiService.getNavigation, where each site is a Category row.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sync download of the account's navigation (home-screen sites).
 */
public class BookmarksResponse {
    @SerializedName("list")
    private List<Category> bookmarks;

    /**
     * Boxed, so it is null when the answer has no start_time.
     */
    @SerializedName("start_time")
    private Long startTime;

    public List<Category> getBookmarks() {
        return bookmarks;
    }

    public Long getStartTime() {
        return startTime;
    }
}
