package app.news.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Where NewsScrollListener reports the rows in view: [onItems] gets their positions, then the
 * [adapter] of [recyclerView] shows its ads there (kind 0: a NewsListAdapter, other kinds: a
 * NewsAdapter).
 */
class NewsScrollCallback(
    val onItems: ((List<Int>) -> Any?)?,
    val adapter: RecyclerView.Adapter<*>,
    val recyclerView: RecyclerView,
    val kind: Int
)

// The names ScrollState and NewsScrollListener use for it.
typealias InsertSwitchMap = NewsScrollCallback
typealias ScrollCallback = NewsScrollCallback
