/*
 * Backs the tab-switcher pager: tabs holds the entries, views holds the page views now
 * instantiated in page order, and each card's root, preview and delete views carry their page
 * index in tag. instantiateItem inflates, styles and wires a card, getItemPosition re-stamps the
 * tags after data changes, and destroyItem drops views. Deleting the current card runs slideToTab,
 * which slides the card up, pages to a neighbour, invokes a RemoveItemAction and calls itself
 * again while a further neighbour exists. fragment.isTransitioning makes card taps do nothing
 * while that runs.
 */
package app.tabs

import app.coroutines.CoroutineScopes
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import app.background.StateEntry
import app.bookmark.RemoveItemAction
import app.bridge.onClick
import app.download3.AppHelpers
import app.home.search.TabSwitcherHolder
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import com.x.secret.browser.ui.home.widget.TabSwitcherScrollBar
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

class TabSwitcherAdapter(
    val fragment: SwitchTabFragment,
) : PagerAdapter() {
    /**
     * Read only when a card is inflated, so a change restyles only pages created afterwards.
     */
    var nightMode = false

    /** Whether the secret list is shown; its cards use the night style. */
    var isSecretMode: Boolean
        get() = nightMode
        set(value) {
            nightMode = value
        }
    val tabs = ArrayList<StateEntry>()
    val views = ArrayList<View>()
    var listener: TabSwitcherHolder? = null

    /** The same lists and scroll-bar link under the names the tab-close action uses. */
    val items: ArrayList<StateEntry>
        get() = tabs
    val previews: ArrayList<View>
        get() = views
    val scrollBarCallback: TabSwitcherHolder?
        get() = listener
    /**
     * views is cleared before the pager is notified, so getItemPosition finds no old view and
     * returns POSITION_NONE for each, which makes the pager destroy and recreate every page.
     */
    fun setTabs(newTabs: ArrayList<StateEntry>) {
        tabs.clear()
        views.clear()
        tabs.addAll(newTabs)
        notifyDataSetChanged()
        listener?.let {
            TabSwitcherScrollBar.DEFAULT_ALPHA
            it.scrollBar.updateThumb()
        }
    }

    fun slideToTab(page: Int) {
        val action = RemoveItemAction(page, fragment, this, 1)
        val animDuration = ANIMATION_DURATION_MS
        val binding = fragment.binding


        // Đảm bảo viewPager không cho swipe khi đang animation
        val viewPager = binding.viewPager
        viewPager.setCanScroll(false)
        // While set, both card click handlers ignore taps; it is cleared only at the end of the
        // sequence or when no current child exists.
        fragment.isTransitioning = true

        val currentIndex = fragment.binding.viewPager.currentItem
        // With no child at the current index, scrolling and the transition flag are restored and
        // nothing is removed.
        val currentView = fragment.binding.viewPager.getChildAt(currentIndex) ?: run {
            viewPager.setCanScroll(true)
            fragment.isTransitioning = false
            return
        }

        val isNext: Boolean
        // The following page is preferred; the previous one is used only when no child follows.
        // E.g. with 3 children and currentItem 2, the test 3 > 3 fails, so child 1 is chosen and
        // isNext is false.
        val nextView: View? = when {
            binding.viewPager.childCount > fragment.binding.viewPager.currentItem + 1 -> {
                viewPager.getChildAt(viewPager.currentItem + 1).also { isNext = true }
            }
            fragment.binding.viewPager.currentItem > 0 -> {
                viewPager.getChildAt(viewPager.currentItem - 1).also { isNext = false }
            }
            else -> null.also { isNext = true }
        }

        // afterView is one more page in the same direction; whether it exists decides if
        // slideToTab runs again after this removal.
        val afterView: View? = when {
            isNext && binding.viewPager.childCount > fragment.binding.viewPager.currentItem + 2 -> {
                fragment.binding.viewPager.getChildAt(binding.viewPager.currentItem + 2)
            }
            !isNext && binding.viewPager.currentItem > 1 -> {
                fragment.binding.viewPager.getChildAt(binding.viewPager.currentItem - 2)
            }
            else -> null
        }

        // Moves the card up by its own full height; fillAfter keeps it there until the page is
        // removed.
        val translation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f
        )
        translation.duration = animDuration
        translation.fillAfter = true

        // Only the case with no neighbour attaches SwitchTabAnimationListener to the end of the
        // slide; that listener then runs the action, so the steps below are for a tab with a
        // neighbour only.
        if (nextView == null) {
            translation.setAnimationListener(SwitchTabAnimationListener(fragment, action))
        }
        currentView.startAnimation(translation)
        // With a neighbour the steps run on the main scope: page to it with animation, wait 400 ms
        // (300 + 100), then jump to page without animation.
        if (nextView != null) CoroutineScopes.mainScope().launch {
            if (nextView != null) {
                if (isNext) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                } else {
                    viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                }
                delay(animDuration + 100)
                viewPager.setCurrentItem(page, false)
            }
            // With no page beyond the neighbour: wait another 400 ms, try to remove the pager from
            // the window manager and ignore any failure, run the removal, then 50 ms later release
            // the animation, transition and scroll locks.
            if (afterView == null) {
                delay(animDuration + 100)
                try {
                    AppHelpers.wmRemoveView(viewPager)
                } catch (ignored: Throwable) {
                }
                action.invoke()
                delay(50)
                fragment.isAnimationRunning = false
                fragment.isTransitioning = false
                viewPager.setCanScroll(true)
            } else {
                // With a further page, the pager is reset to page twice, 400 ms apart, before the
                // removal; the transition and scroll locks stay on and the recursive call sets
                // them again.
                delay(animDuration + 100)
                viewPager.setCurrentItem(page, false)
                delay(animDuration + 100)
                viewPager.setCurrentItem(page, false)
                try {
                    AppHelpers.wmRemoveView(viewPager)
                } catch (ignored: Throwable) {
                }
                action.invoke()
                delay(50)
                fragment.isAnimationRunning = false
                // Compares the pager position after removal with the tab count; e.g. 4 tabs,
                // isNext and currentItem 3 give 3 >= 3, so the next call reuses page, otherwise it
                // uses page + 1.
                val isLastPage =
                    fragment.binding.viewPager.currentItem >= tabs.size - (if (isNext) 1 else 0)
                if (afterView != null) {
                    slideToTab(if (isNext && isLastPage) page else page + 1)
                }
            }
        }
    }

    /**
     * A known view gets its index in views as its position, and its tags are re-stamped so click
     * handlers read the new index. For an unknown view, every listed view is re-stamped with its
     * list index and POSITION_NONE tells the pager to destroy it.
     */
    override fun getItemPosition(item: Any): Int {
        val position = views.indexOf(item)
        if (position == -1) {
            views.forEachIndexed { index, view ->
                val requestButton = view.findViewById<View>(R.id.requestOrigin)
                requestButton.tag = index
                view.findViewById<View>(R.id.deleteButton).tag = index
                view.tag = index
            }
            return POSITION_NONE
        }
        val containerView = item as ViewGroup
        val requestButton = containerView.findViewById<View>(R.id.requestOrigin)
        requestButton.tag = position
        containerView.findViewById<View>(R.id.deleteButton).tag = position
        containerView.tag = position
        return position
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        if (item is View) container.removeView(item)
        // Dropping the view from views keeps its indices aligned with pages for getItemPosition
        // and instantiateItem.
        views.remove(item)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view === item
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val activity = container.context as? Activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) return Unit
        val view = View.inflate(container.context, R.layout.switch_tab_item, null)
        // Inserts before the first view whose tag is a later page, so views and container children
        // stay in page order; e.g. tags [0, 2] and position 1 give index 1. Each stored view must
        // already carry an Int tag.
        val insertIndex = views.indexOfFirst {
            position < (it.tag as Int)
        }.takeIf { it != -1 } ?: views.size
        views.add(insertIndex, view)
        container.addView(view, insertIndex)
        val context = view.context
        val requestButton = view.findViewById<AppCompatImageView>(R.id.requestOrigin)
        val titleView = view.findViewById<TextView>(R.id.title)
        val deleteButton = view.findViewById<AppCompatImageView>(R.id.deleteButton)
        val layoutParams = requestButton.layoutParams
        layoutParams.width = fragment.thumbWidth
        requestButton.layoutParams.height = fragment.contentHeight
        if (nightMode) {
            requestButton.setImageResource(R.drawable.switch_tab_night_background)
            titleView.setTextColor(context.getColor(R.color.hb))
            deleteButton.setBackgroundResource(R.drawable.web_background_night_dialog)
            deleteButton.setColorFilter(context.getColor(R.color.bv), PorterDuff.Mode.SRC_IN)
        } else {
            requestButton.setImageResource(R.drawable.switch_tab_background)
            titleView.setTextColor(context.getColor(R.color.ha))
            deleteButton.setBackgroundResource(R.drawable.web_background_item)
            deleteButton.setColorFilter(context.getColor(R.color.ha), PorterDuff.Mode.SRC_IN)
        }
        titleView.text = tabs[position].title
        // In switch mode the entry's in-memory bitmap is shown; otherwise the screenshot file is
        // decoded once and kept in fragment.cache under its absolute path. Without either, the
        // plain card background is used.
        if (fragment.isSwitchModeShown) {
            if (tabs[position].bitmap != null) {
                requestButton.setImageBitmap(tabs[position].bitmap)
            } else {
                requestButton.setImageResource(R.drawable.switch_tab_background)
            }
        } else {
            val screenshotFile = File(tabs[position].filePath)
            if (screenshotFile.exists()) {
                val cache = fragment.cache
                if (cache[screenshotFile.absolutePath] == null) {
                    val bitmap = BitmapFactory.decodeFile(screenshotFile.absolutePath)
                    cache[screenshotFile.absolutePath] = bitmap
                    requestButton.setImageBitmap(bitmap)
                } else {
                    requestButton.setImageBitmap(cache[screenshotFile.absolutePath] as Bitmap)
                }
            } else {
                requestButton.setImageResource(R.drawable.switch_tab_background)
            }
        }
        // Tapping the current card loads its thumbnail and animates into it with a SwitchTabAction
        // for that index; tapping another card only pages to it and sets isPageChangePending. The
        // index is read from the tag, so it follows any re-stamping done by getItemPosition.
        requestButton.onClick { button ->
            val items = tabs
            if (!fragment.isTransitioning && items.isNotEmpty()) {
                val selectedIndex = button.tag as Int
                val binding = fragment.binding
                if (selectedIndex == binding.viewPager.currentItem) {
                    val bitmap = fragment.loadThumbnail(items[selectedIndex])
                    if (bitmap != null) {
                        fragment.animateThumbnailIn(bitmap, SwitchTabAction(fragment, kotlin.jvm.internal.Ref.IntRef().apply { element = selectedIndex }, 1))
                    }
                } else {
                    binding.viewPager.setCurrentItem(selectedIndex, true)
                    fragment.isPageChangePending = true
                }
            }
        }
        requestButton.tag = position
        view.tag = position
        // Deleting the current card starts slideToTab; deleting another card only pages to it and
        // sets hasPendingFlag.
        deleteButton.onClick { button ->
            if (!fragment.isTransitioning) {
                val index = button.tag as Int
                if (!fragment.isTransitioning) {
                    if (index == fragment.binding.viewPager.currentItem) {
                        slideToTab(index)
                    } else {
                        fragment.binding.viewPager.setCurrentItem(index, true)
                        fragment.hasPendingFlag = true
                    }
                }
            }
        }
        deleteButton.tag = position
        return view
    }

    override fun getCount(): Int = tabs.size

    companion object {
        const val ANIMATION_DURATION_MS = 300L
    }
}
