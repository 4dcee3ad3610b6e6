/*
 * Lets this package use the bean package's NewsItem class without importing it.
 */
package app.browser.news

typealias NewsItem = com.x.secret.browser.ui.news.bean.NewsItem
