/*
 * Click handler for the story tab's header row, with one class serving two targets. The mode is
 * chosen only by which public constructor is called: (fragment, holder) opens search, and (holder,
 * fragment) opens the reading history. Opening history also hides the red-dot badge and stores
 * false under KEY_NOVEL_HISTORY_REDOT. Search opens with a shared-element transition when the
 * holder has a search bar view.
 */
package app.story

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import app.core.KeyValueStore
import com.x.secret.browser.ui.story.StoryHistoryActivity
import com.x.secret.browser.ui.story.start
import com.x.secret.browser.ui.story.StorySearchActivity
import com.x.secret.browser.ui.story.StoryTabFragment

internal class ClickHandler private constructor(
    val mode: Int,
    val fragment: StoryTabFragment,
    val holder: HistoryHolder
) : Function1<Any, Unit> {
    // opens the search screen
    constructor(fragment: StoryTabFragment, holder: HistoryHolder) : this(
        1,
        fragment,
        holder
    )

    // opens the reading history
    constructor(holder: HistoryHolder, fragment: StoryTabFragment) : this(
        0,
        fragment,
        holder
    )

    fun onClick(view: View) {
        val tabFragment = fragment
        val historyHolder = holder
        when (mode) {
            0 -> {
                (historyHolder.binding.badgeView as AppCompatImageView).isVisible = false
                KeyValueStore.putOf(false, "KEY_NOVEL_HISTORY_REDOT")
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the click arrives.
                val context = tabFragment.requireContext()
                StoryHistoryActivity.start(context)
            }
            else -> {
                val context = tabFragment.requireContext()
                val linearLayoutCompat = historyHolder.binding.secondaryView as LinearLayoutCompat?
                if (linearLayoutCompat != null) {
                    // The context must be an Activity for this cast. The search bar is passed as a
                    // shared element named "searchBar", so the transition only animates if the
                    // opened screen uses the same transition name.
                    val b: Bundle? = ActivityOptions.makeSceneTransitionAnimation(
                        context as Activity, Pair.create<View, String>(
                            linearLayoutCompat,
                            "searchBar"
                        )
                    ).toBundle()
                    context.startActivity(Intent(context, StorySearchActivity::class.java), b)
                } else {
                    context.startActivity(Intent(context, StorySearchActivity::class.java))
                }
            }
        }
    }

    /**
     * Any argument that is not a View makes the cast throw.
     */
    override fun invoke(p1: Any) {
        onClick((p1 as View))
    }
}
