/*
 * Holds one of two actions for the bookmark activity, chosen by kind, and returns its result as
 * Any. Kind 0 builds the pager adapter and returns it. Any other kind shows an ad and then
 * performs the default back press, returning Unit.
 */
package app.bookmark

import app.ads2.AdManager
import com.x.secret.browser.ui.base.BaseFragment
import com.x.secret.browser.ui.bookmark.BookmarkActivity

class PagerSetupAction(
    val activity: BookmarkActivity,
    val kind: Int
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val adapter = PageFragmentAdapter(activity.supportFragmentManager, activity.lifecycle)
                val fragments = arrayListOf<BaseFragment<*, *>>(activity.bookmarkFragment, activity.tabTitlesLazy.value)
                // Clearing first keeps a repeat call from adding the two fragments twice.
                adapter.fragments.clear()
                adapter.fragments.addAll(fragments)
                adapter.notifyDataSetChanged()
                return adapter
            }
            else -> {
                if (activity.isDestroyed || activity.isFinishing) {
                    return Unit
                }
                AdManager.showInsert(activity, "Ad_Bookmark_Insert", true)
                BookmarkActivity.callSuperBackPressed(activity)
                return Unit
            }
        }
    }
}
