package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the account's synced browsing history; nextPageNo is 0 when this is the last page.
 */
public class SetsResponse {
    @SerializedName("list")
    private List<RecycleItem> sets;

    @SerializedName("next_page_no")
    private Integer nextPageNo;

    public List<RecycleItem> getSets() {
        return sets;
    }

    public Integer getNextPageNo() {
        return nextPageNo;
    }
}
