/*
 * Feeds a ViewPager2 from items, where each entry is expected to be a NewsItemFragment template.
 * Each page is a fresh fragment that copies the template's newsArgs. Stable ids come from those
 * args, so the state adapter can match pages it has restored.
 */
package app.browser.news

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.x.secret.browser.ui.news.NewsItemFragment
import java.util.ArrayList

public class NewsPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    public val items: ArrayList<Any?> = ArrayList<Any?>()

    public override fun getItemCount(): Int = items.size

    public override fun createFragment(position: Int): Fragment {
        // The template itself is never shown; only its newsArgs are passed to the new fragment,
        // and a non-fragment entry makes this cast throw.
        val original = items[position] as NewsItemFragment
        return NewsItemFragment().apply {
            original.newsArgs?.let { this.newsArgs = it }
        }
    }

    public override fun getItemId(position: Int): Long {
        // Non-fragment entries use their position as id; a fragment reports args.end, or 0 when it
        // has no args.
        val fragment = items[position] as? NewsItemFragment ?: return position.toLong()
        val args = fragment.newsArgs
        return if (args != null) args.end else 0L
    }

    /**
     * Scans every position and recomputes its id each time it is called.
     */
    public override fun containsItem(itemId: Long): Boolean =
        items.indices.any { getItemId(it) == itemId }
}
