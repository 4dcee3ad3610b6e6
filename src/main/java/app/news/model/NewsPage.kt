package app.news.model

/**
 * What a news screen shows: LOADING the spinner, CONTENT the article, EMPTY no items, LIST the
 * list, DETAIL the article after its ad, NO_NETWORK the offline page; CLOSE ends the screen.
 */
enum class NewsPage {
    LOADING,
    CONTENT,
    EMPTY,
    LIST,
    DETAIL,
    NO_NETWORK,
    CLOSE,
}
