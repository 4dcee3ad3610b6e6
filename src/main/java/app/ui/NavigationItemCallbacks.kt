package app.ui

import com.x.secret.browser.ui.navigation.NavigationTableView

/**
 * The navigation grid's item listener: it carries the [tableView] whose items the adapter's click
 * (open) and long-click (drag) handlers act on.
 */
class NavigationItemCallbacks(val tableView: NavigationTableView)
