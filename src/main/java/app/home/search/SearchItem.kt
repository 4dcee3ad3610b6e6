/*
 * One popup row: a label and an icon resource, 0 meaning no icon.
 */
package app.home.search

class SearchItem(val iconRes: Int, val text: String)
