package homescreen

/**
 * The main screen's tab callback: kind 0 shows the tab TabManager switched to and marks it in the
 * bottom bar; kind 1 opens a loaded story. It is the browser2 action of the same shape.
 */
typealias MainTabAction = app.browser2.FragmentSwitchAction
