/*
 * Gives the news model's page type a name in the browser news package.
 */
package app.browser.news

typealias NewsPage = app.news.model.NewsPage
