package errors

/**
 * Collects the errors met while a view is bound (the role of DivKit's ErrorCollector, whose copy
 * isn't in the tree). The app only keeps one (app.news.model.ItemHolder) and calls none of its
 * members.
 */
class ErrorCollector
