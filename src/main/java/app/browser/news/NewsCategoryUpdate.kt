/*
 * Gives app.api.NewsPageData a second name here; it is the same type, not a new one.
 */
package app.browser.news

typealias NewsCategoryUpdate = app.api.NewsPageData
