/*
 * Lets app.newsdata code name the news page data type directly.
 */
package app.newsdata

typealias NewsCategoryUpdate = app.api.NewsPageData
