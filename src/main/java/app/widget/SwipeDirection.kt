/*
 * Gives the swipe-back direction type a name inside app.widget.
 */
package app.widget

typealias SwipeDirection = app.swipeback.SwipeDirection
