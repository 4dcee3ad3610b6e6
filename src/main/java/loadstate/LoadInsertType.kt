package loadstate

/** The name the news list page uses for its load state. */
typealias LoadInsertType = app.news.model.NewsPage
