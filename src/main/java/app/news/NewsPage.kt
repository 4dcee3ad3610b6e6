/*
 * Lets app.news code use the news screen-state enum unqualified.
 */
package app.news

typealias NewsPage = app.news.model.NewsPage
