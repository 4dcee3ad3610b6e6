package app.home.search

import com.x.secret.browser.ui.home.widget.TabSwitcherScrollBar

/**
 * The tab switcher's link from its page adapter to the scroll bar under it: when the adapter's tab
 * list changes, the bar's thumb is sized again for the new count.
 */
class TabSwitcherHolder(val scrollBar: TabSwitcherScrollBar)
