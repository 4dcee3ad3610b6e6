/*
 * Bundles four unrelated actions into one no-argument function, chosen by kind; the meaning of
 * index and payload depends on kind. Kind 0 removes a bookmark row and soft-deletes it in the
 * background. Kind 1 closes a tab, then repairs the current-tab index, the saved state files and
 * the switcher adapter. Kind 2 returns a component or argument type of the type from n1_2's g(),
 * and any other kind builds an array of d_2.e results named from a prefix. Kinds 0 and 1 return
 * Unit.
 */
package app.bookmark

import app.dispatch2.pi_2
import android.view.View
import app.coroutines.CoroutineScopes
import app.ui.binding.SwitchTabBinding
import app.model.Bookmark
import app.tabs.TabItem
import app.background.TabManager
import app.tabs.TabSwitcherAdapter
import app.context.AppContext
import com.blankj.utilcode.util.FileUtils
import com.x.secret.browser.ui.bookmark.BookmarkFragment
import com.x.secret.browser.ui.download.DownloadTabFragment
import com.x.secret.browser.ui.home.tabs.MeTabFragment
import com.x.secret.browser.ui.home.tabs.SwitchTabFragment
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import com.x.secret.browser.ui.story.StoryTabFragment
import er.g_2
import er.n_2
import gr.z_2
import java.io.File
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlinx.coroutines.launch
import mo.n1_2
import mo.q1_2
import app.cloud.d_2

internal class TabAction(
    private val index: Int,
    private val target: Any,
    private val payload: Any,
    private val kind: Int,
) : () -> Any? {
    /**
     * Same as the primary constructor with target and index swapped in the parameter order.
     */
    constructor(target: Any, index: Int, payload: Any, kind: Int) : this(index, target, payload, kind)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            // delete bookmark from BookmarkFragment
            val fragment = target as BookmarkFragment
            // The row leaves the adapter before the deletion coroutine starts, so the list changes
            // at once while the database write runs later on CoroutineScopes.scope.
            fragment.bookmarkAdapter().removeItem(index)
            val viewModel = fragment.viewModel as BookmarkViewModel
            val bookmarks = listOf(payload as Bookmark)
            CoroutineScopes.scope.launch { LoadBookmarksCoroutine(viewModel, bookmarks).run() }
            // A null or an empty item list both leave edit mode and show the empty view.
            if ((fragment.bookmarkAdapter().items as Collection<*>?).isNullOrEmpty()) {
                fragment.setEditMode(false)
                fragment.showEmptyView()
            }
            Unit
        }
        1 -> {
            // delete tab
            val fragment = target as SwitchTabFragment
            // A null isPrivate falls back to the global secretMode to choose which tab list is
            // edited.
            val tabs = if (fragment.isPrivate ?: TabManager.secretMode) TabManager.secretTabs else TabManager.normalTabs
            val data = tabs[index] as TabItem
            val id = data.id
            tabs.removeAt(index)
            // With no tabs left, the current index resets to 0 and no tab is current.
            if (tabs.size == 0) {
                TabManager.currentIndex = 0
                TabManager.currentTab = null
            } else if (TabManager.currentIndex == index) {
                // When the closed tab was current and last, for example index 2 of three (leaving
                // size 2), the index moves to 1; otherwise it stays and now points at the
                // following tab.
                if (index == tabs.size) TabManager.currentIndex = tabs.size - 1
                // Ids -3, -2 and -1 pick the me, download and story fragments, and any other id
                // picks the web view fragment; each is created only on first need and then reused.
                when ((tabs[TabManager.currentIndex] as TabItem).id) {
                    -3 -> {
                        if (TabManager.meTab == null) TabManager.meTab = MeTabFragment()
                        TabManager.currentTab = TabManager.meTab
                    }
                    -2 -> {
                        if (TabManager.downloadTab == null) TabManager.downloadTab = DownloadTabFragment()
                        TabManager.currentTab = TabManager.downloadTab
                    }
                    -1 -> {
                        if (TabManager.storyTab == null) TabManager.storyTab = StoryTabFragment()
                        TabManager.currentTab = TabManager.storyTab
                    }
                    else -> {
                        if (TabManager.webViewTab == null) TabManager.webViewTab = WebViewTabFragment()
                        TabManager.currentTab = TabManager.webViewTab
                    }
                }
            } else if (index <= TabManager.currentIndex) {
                TabManager.currentIndex = TabManager.currentIndex - 1
            }
            TabManager.persistState()
            // The id was read before removal because it names the tab's parcel and screenshot
            // files deleted here.
            val stateFile = File(AppContext.get().filesDir, "STATE.parcel$id")
            if (stateFile.exists()) stateFile.delete()
            FileUtils.delete(File(AppContext.get().filesDir, "STATE.screenshot$id"))
            val adapter = payload as TabSwitcherAdapter
            // The size is taken before removal so the scroll bar can tell whether the last item
            // was closed.
            val oldSize = adapter.items.size
            adapter.items.removeAt(index)
            adapter.previews.removeAt(index)
            adapter.notifyDataSetChanged()
            val callback = adapter.scrollBarCallback
            if (callback != null) {
                val scrollBar = callback.scrollBar
                // Closing the last item puts the thumb one span earlier, for example index 4 with
                // span 100 gives 300; otherwise the offset is index times span.
                if (oldSize - 1 == index) {
                    scrollBar.thumbOffset = (index - 1) * scrollBar.itemSpan
                } else {
                    scrollBar.thumbOffset = scrollBar.itemSpan * index
                }
                scrollBar.refreshThumb()
            }
            if (adapter.items.size == 0) {
                // Private mode keeps the switcher open with the empty layout shown and the clear
                // button not clickable; normal mode calls onAllTabsClosed.
                if (fragment.isPrivate ?: TabManager.secretMode) {
                    (fragment.binding!! as SwitchTabBinding).emptyLayout.visibility = View.VISIBLE
                    (fragment.binding!! as SwitchTabBinding).clearButton.isClickable = false
                } else {
                    fragment.onAllTabsClosed()
                }
            }
            Unit
        }
        2 -> {
            // Here payload is a lazy list of the parameterized type's actual arguments, and index
            // selects one of them.
            val method = target as n1_2
            val containingType = method.g()
            when (containingType) {
                is Class<*> -> if (containingType.isArray) containingType.componentType else Any::class.java
                is GenericArrayType ->
                    if (index == 0) containingType.genericComponentType
                    else throw q1_2("Array type has been queried for a non-0th argument: " + method)
                is ParameterizedType ->
                    (((payload as Lazy<*>).value as List<*>)[index] as Type).let { if (it is WildcardType) (it.lowerBounds.firstOrNull() ?: it.upperBounds.first()) else it }
                else -> throw q1_2("Non-generic type has been queried for arguments: " + method)
            }
        }
        else -> {
            // Here index is the array length, and slot i gets a d_2.e result named
            // prefix.shape.e[i], so shape.e needs at least index entries.
            val prefix = target as String
            val shape = payload as z_2
            arrayOfNulls<g_2>(index).also { results ->
                for (i in 0 until index) {
                    results[i] = d_2.e("$prefix.${shape.e[i]}", n_2.d, arrayOf<g_2>(), pi_2.V)
                }
            }
        }
    }
}
