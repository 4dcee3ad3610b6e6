/*
 * Lets app.model code name the news list bean without its package.
 */
package app.model

typealias NewsItem = com.x.secret.browser.ui.news.bean.NewsItem
