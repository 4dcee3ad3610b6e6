/*
 * Builds one of two results depending on the mode passed in. Mode 0 creates the news list adapter,
 * wires it to the activity's recycler view through a scroll listener chain and a click listener,
 * and returns it. Any other mode shows an ad through AdManager, then runs the platform back-press
 * behaviour and returns Unit.
 */
package app.browser

import ads.AdManager
import bindings.ActivityBinding
import app.bookmark.OnSearchItemClickListener
import app.news.list.NewsListAdapter
import app.news.list.NewsScrollListener
import app.news.list.ScrollState
import newslist.ScrollStateCallback
import java.util.ArrayList

 class AdapterFactory(
    private val owner: BaseActivity,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val adapter = NewsListAdapter(owner, ArrayList())
                // The binding is forced non-null, so this branch works only after createBinding
                // has run.
                val binding = owner.binding!! as ActivityBinding
                val recyclerView = binding.recyclerview
                recyclerView.addOnScrollListener(
                    NewsScrollListener(
                        ScrollState(
                            ScrollStateCallback(
                                BrowseCallback(owner, 0),
                                adapter,
                                recyclerView,
                                0
                            )
                        )
                    )
                )
                adapter.clickListener = OnSearchItemClickListener(7, adapter, owner)
                return adapter
            }
            else -> {
                // Once the activity is finishing or destroyed, neither the ad nor the back
                // navigation runs.
                if (!owner.isDestroyed && !owner.isFinishing) {
                    AdManager.showInsert(owner, owner.pageName)
                    BaseActivity.callSuperBackPressed(owner)
                }
                return Unit
            }
        }
    }
}
