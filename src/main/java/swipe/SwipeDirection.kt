/*
 * Gives the swipe-back direction type a name in this package.
 */
package swipe

typealias SwipeDirection = app.swipeback.SwipeDirection
