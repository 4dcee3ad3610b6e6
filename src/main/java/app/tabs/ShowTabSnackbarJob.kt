/*
 * Saves a new URL bookmark into the current bookmark folder, then builds and queues a confirmation
 * snackbar by hand. The bookmark takes the user id, the current folder as parent and server time,
 * and the save runs on `scope` without being awaited. The snackbar's parent is found by walking up
 * from the fragment's anchor view, one of two content layouts is inflated, and the message and OK
 * action are filled in. The display time is then adjusted for accessibility and handed to the
 * shared SnackbarManager under its lock, where it becomes the next record or refreshes the current
 * one.
 */
package app.tabs

import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.ServerTimeInterceptor
import app.bookmark.BookmarkType
import app.callbacks.ClickDispatcher
import androidx.core.content.ContextCompat
import app.context.AppContext
import app.core.AuthSyncManager
import app.core.BookmarkFolders
import app.core.NavigationManager
import app.core.saveBookmark
import app.core.scope
import app.core.showToastResId
import app.core4.BookmarkBean
import app.dispatch.SnackbarActionListener
import app.dispatch.SnackbarManager
import app.dispatch.SnackbarRecord
import app.dispatch.TabSnackbar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.tabs.WebViewTabFragment
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// Bookmarks the page and shows a confirmation snackbar, or a toast when an entry already exists.
suspend fun showTabSnackbar(screen: WebViewTabFragment, lastCheckedTabName: Ref.ObjectRef<Tab?>, tabName: String, tabHome: String) {
    // A detached fragment returns before anything is saved or shown.
    if (screen.isDetached) return
    // Any non-null element counts as an existing entry: only the toast is shown and no bookmark is
    // written.
    if (lastCheckedTabName.element != null) {
        showToastResId(R.string.tab_name_tip)
        return
    }
    // Without a context the function ends silently and nothing is saved.
    val context = screen.context ?: return
    val currentFolderName = BookmarkFolders.bookmarkFolder.name
    // The current folder's own id becomes the new bookmark's parent.
    val currentBookmarkFolderId = BookmarkFolders.bookmarkFolder.id
    // lastModified comes from ServerTimeInterceptor rather than the device clock.
    val newBookmark = BookmarkBean(
        AuthSyncManager.userId,
        BookmarkType.URL,
        tabName,
        tabHome,
        orderIndex = NavigationManager.getNavColor(AppContext.get()),
        parentId = currentBookmarkFolderId,
        lastModified = ServerTimeInterceptor.instance.currentTimeMillis()
    )
    // The save is fire-and-forget, so the snackbar appears without waiting for it and a failed
    // save is not seen here; the save also runs when no snackbar can be shown below.
    scope.launch { saveBookmark(newBookmark) }
    val actionTextColor = ContextCompat.getColor(context, R.color.colorAccent3)
    val anchor: View? = screen.binding.snackbarAnchor
    val actionTextId = screen.getString(R.string.bottom_current_tab_mode_name, currentFolderName)
    val actionText = screen.getString(R.string.ok)
    // This dispatcher becomes the action's click target once it is wrapped by
    // SnackbarActionListener further down.
    val clickListener = ClickDispatcher(3, screen, newBookmark)
    // With no anchor the bookmark is still saved, but no snackbar is shown.
    if (anchor != null) {
        // Walk up to a CoordinatorLayout or the content FrameLayout, keeping the last FrameLayout as fallback.
        var candidate: View? = anchor
        var parent: ViewGroup? = null
        // Example: a CoordinatorLayout wins as soon as it is reached; if only FrameLayouts are
        // above, the content frame wins, and without one the outermost FrameLayout seen is kept.
        while (candidate != null) {
            if (candidate is CoordinatorLayout) {
                parent = candidate
                break
            }
            if (candidate is FrameLayout) {
                if (candidate.id == android.R.id.content) {
                    parent = candidate
                    break
                }
                parent = candidate
            }
            val next = candidate.parent
            // A parent that is not a View, such as the window root, ends the walk.
            candidate = if (next is View) next else null
        }
        // This is thrown after the save has already been launched.
        if (parent == null) {
            throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
        }
        // Snackbar Content.
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Entries 0 and 1 of TabSnackbar.attrs are read, with -1 meaning unset.
        val styledAttributes = context.obtainStyledAttributes(TabSnackbar.attrs)
        val maxWidth = styledAttributes.getResourceId(0, -1)
        val maxInlineActionWidth = styledAttributes.getResourceId(1, -1)
        styledAttributes.recycle()
        // The mtrl layout is used only when both attributes resolve; otherwise the design layout
        // is used.
        val content = (if ((maxWidth != -1) && (maxInlineActionWidth != -1)) {
            inflater.inflate(R.layout.mtrl_layout_snackbar_include, parent, false)
        } else {
            inflater.inflate(R.layout.design_layout_snackbar_include, parent, false)
        }) as SnackbarContentLayout
        // Snackbar View.
        val snackbar = TabSnackbar(context, parent, content, content)
        (snackbar.view.getChildAt(0) as SnackbarContentLayout).messageView.text = actionTextId
        // Because the duration is LENGTH_LONG, the indefinite branch of the duration check below
        // does not apply to this snackbar.
        snackbar.duration = BaseTransientBottomBar.LENGTH_LONG
        // The local `snackbar` still holds a strong reference, so get() returns it here.
        val snackbarRef = WeakReference(snackbar)
        val snackbarView = snackbarRef.get()!!
        // Action.
        if (actionText.length > 0) {
            // The colour is applied only when it differs from this constant.
            if (actionTextColor != -16777217) {
                (snackbarView.view.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(actionTextColor)
            }
            val tv = (snackbarView.view.getChildAt(0) as SnackbarContentLayout).actionView
            if (!TextUtils.isEmpty(actionText)) {
                snackbarView.hasAction = true
                tv.visibility = View.VISIBLE
                tv.text = actionText
                // The click is routed through SnackbarActionListener to the ClickDispatcher built
                // above.
                tv.setOnClickListener(SnackbarActionListener(2, snackbarView, clickListener))
            } else {
                tv.visibility = View.GONE
                tv.setOnClickListener(null)
                snackbarView.hasAction = false
            }
        }
        val manager = SnackbarManager.getInstance()
        val displayDuration = if (snackbarView.duration == BaseTransientBottomBar.LENGTH_INDEFINITE) {
            BaseTransientBottomBar.LENGTH_INDEFINITE
        } else {
            // On API 29 and above the system may lengthen the timeout. The flags describe text,
            // icons and, only when there is an action, controls.
            if (Build.VERSION.SDK_INT >= 29) {
                snackbarView.accessibilityManager.getRecommendedTimeoutMillis(
                    snackbarView.duration,
                    (if (snackbarView.hasAction) AccessibilityManager.FLAG_CONTENT_CONTROLS else 0) or
                            AccessibilityManager.FLAG_CONTENT_ICONS or
                            AccessibilityManager.FLAG_CONTENT_TEXT
                )
            } else {
                // Below API 29, a snackbar with an action stays until dismissed when touch
                // exploration is on, so the action can still be reached.
                if (snackbarView.hasAction && snackbarView.accessibilityManager.isTouchExplorationEnabled) {
                    BaseTransientBottomBar.LENGTH_INDEFINITE
                } else {
                    snackbarView.duration
                }
            }
        }
        val callback = snackbarView.callback
        // All reads and writes of current and next happen under the manager's lock.
        synchronized(manager.lock) {
            // If this callback is already shown, only its duration is updated. Its pending timeout
            // messages are removed and a fresh timeout is scheduled.
            if (manager.isCurrent(callback)) {
                // The current one is focused.
                manager.current!!.duration = displayDuration
                manager.handler.removeCallbacksAndMessages(manager.current)
                manager.scheduleTimeoutLocked(manager.current!!)
                return
            }
            val next = manager.next
            // The record holds its callback weakly, so it is matched by identity through get().
            if (next != null && callback != null && next.callback.get() === callback) {
                // This is next.
                manager.next!!.duration = displayDuration
            } else {
                // Had to put it in next.
                manager.next = SnackbarRecord(displayDuration, callback)
            }

            // Dismiss the current one first if there is one.
            val current = manager.current
            // When cancelling the current snackbar reports true, the new record is left waiting in
            // next.
            if ((current != null) && (manager.cancelSnackbarLocked(current, 4 /* BaseCallback.DISMISS_EVENT_CONSECUTIVE */))) {
                return
            }

            // Clear the current one.
            manager.current = null

            // Show the following.
            manager.showNext()
        }
    }
}
