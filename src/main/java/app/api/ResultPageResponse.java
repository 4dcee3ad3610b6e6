package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the account's synced bookmarks; nextPageNo is 0 when this is the last page.
 */
public class ResultPageResponse {
    @SerializedName("list")
    private List<FileNode> result;

    @SerializedName("next_page_no")
    private Integer nextPageNo;

    public List<FileNode> getResult() {
        return result;
    }

    public Integer getNextPageNo() {
        return nextPageNo;
    }
}
