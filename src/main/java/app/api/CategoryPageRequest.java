package app.api;

import com.google.gson.annotations.SerializedName;

/**
 * One page of a content category (news, navigation sites): the category id and the page number.
 */
public class CategoryPageRequest {
    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("page_no")
    private int pageNo;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
