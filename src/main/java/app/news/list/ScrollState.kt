/*
 * Holds the visible range and the callback NewsScrollListener reads on each scroll.
 */
package app.news.list

class ScrollState(callback: InsertSwitchMap) {
    var lastVisiblePosition = 0
    var firstVisiblePosition = 0
    val callback: ScrollCallback = callback
}
