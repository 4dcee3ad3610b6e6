/*
 * Lets app.news.state code use the screen-state enum unqualified.
 */
package app.news.state

typealias NewsPage = app.news.model.NewsPage
