package newslist

/** The name AdapterFactory uses for the news list's scroll callback. */
typealias ScrollStateCallback = app.news.list.NewsScrollCallback
