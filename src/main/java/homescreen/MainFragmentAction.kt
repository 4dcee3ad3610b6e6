package homescreen

/**
 * The main screen's search-tab callback: kind 0 adds the search fragment over the tabs, kind 1
 * pops it again. It is the browser2 action of the same shape.
 */
typealias MainFragmentAction = app.browser2.FragmentActionHandler
