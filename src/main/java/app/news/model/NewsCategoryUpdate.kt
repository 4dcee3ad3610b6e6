/*
 * Lets app.news.model code name the news page data type directly.
 */
package app.news.model

typealias NewsCategoryUpdate = app.api.NewsPageData
