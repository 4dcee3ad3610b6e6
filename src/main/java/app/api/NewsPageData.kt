package app.api

import app.core4.NewsEntity
import com.google.gson.annotations.SerializedName

/**
 * One page of a content category: its news items and the next page number (0 when none).
 */
class NewsPageData {
    @SerializedName("category_id")
    val categoryId: Long = 0

    @SerializedName("page_no")
    var pageNo: Int = 0

    @SerializedName("next_page")
    var nextPage: Int = 0

    @SerializedName("news_list")
    var news: List<NewsEntity>? = null

    constructor()

    /**
     * A page made in the app rather than read from the backend: the cached list ([pageNo] 0), or
     * the empty page of a failed request ([pageNo] -1). Its [nextPage] -1 asks for no further page.
     */
    @JvmOverloads
    constructor(news: List<NewsEntity>?, pageNo: Int = 0, nextPage: Int = -1) {
        this.news = news
        this.pageNo = pageNo
        this.nextPage = nextPage
    }

    // The names the news screens read the page under.
    val newsList: List<NewsEntity>? get() = news

    fun items(): List<NewsEntity> = news ?: emptyList()

    /** The page this is. */
    fun currentPage(): Int = pageNo

    fun lastPage(): Int = pageNo

    /** The page to ask for next; equal to currentPage on the last page, -1 when none. */
    fun nextPage(): Int = nextPage

    fun page(): Int = nextPage
}
