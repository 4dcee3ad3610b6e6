/*
 * Routes clicks and observed events for the downloads tab through one handler, with kind picking
 * the branch. Click kinds start the help or download activity, or ask ActionGuard to open a
 * category. Event kinds reload the list, update a row's state, cover or progress, or refresh the
 * whole adapter. The row-updating kinds share one pattern: scan the adapter items for a
 * DownloadFile matching the event, then launch a task holding that item and its position. If
 * nothing matched, they launch a separate lookup task instead.
 */
package app.download2

import android.view.View
import app.coroutines.CoroutineScopes
import app.core3.CoverUpdateEvent
import app.core3.DownloadKey
import app.core3.DownloadKeyEvent
import app.core3.PathTimestamp
import app.core3.DownloadRequest
import app.core4.DownloadFile
import app.guard.ActionGuard
import app.keys.ActionKeys
import com.x.secret.browser.ui.download.DownloadHelpActivity
import app.player.FileListViewModel
import com.x.secret.browser.ui.download.DownloadActivity
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// kind picks the action: 0-8 handle view clicks, the rest handle observed updates
class DownloadTabClickHandler(fragment: DownloadTabFragment, kind: Int) : (Any?) -> kotlin.Unit {
    /**
     * Acts only while the fragment is attached to an activity; every branch does nothing when
     * fragment.activity is null.
     */
    fun onClick(view: android.view.View) {
        when (kind) {
            0 -> {
                val act = fragment.activity
                if (act != null) DownloadHelpActivity.start(act)
            }
            1 -> {
                val act = fragment.activity
                if (act != null) DownloadActivity.activity(act)
            }
            2 -> {
                val act = fragment.activity
                // Kinds 2 to 8 pass ActionGuard.perform a CategoryNavigationListener with index
                // kind minus 2 and the matching ActionKeys constant. Kind 8 falls to the else
                // branch and uses index 6.
                if (act != null) ActionGuard.perform(act, CategoryNavigationListener(fragment, act, 0), ActionKeys.FIRST_CATEGORY)
            }
            3 -> {
                val act = fragment.activity
                if (act != null) ActionGuard.perform(act, CategoryNavigationListener(fragment, act, 1), ActionKeys.SECOND_CATEGORY)
            }
            4 -> {
                val act = fragment.activity
                if (act != null) ActionGuard.perform(act, CategoryNavigationListener(fragment, act, 2), ActionKeys.THIRD_CATEGORY)
            }
            5 -> {
                val act = fragment.activity
                if (act != null) ActionGuard.perform(act, CategoryNavigationListener(fragment, act, 3), ActionKeys.FOURTH_CATEGORY)
            }
            6 -> {
                val act = fragment.activity
                if (act != null) ActionGuard.perform(act, CategoryNavigationListener(fragment, act, 4), ActionKeys.FIFTH_CATEGORY)
            }
            7 -> {
                val act = fragment.activity
                if (act != null) ActionGuard.perform(act, CategoryNavigationListener(fragment, act, 5), ActionKeys.SIXTH_CATEGORY)
            }
            else -> {
                val act = fragment.activity
                if (act != null) ActionGuard.perform(act, CategoryNavigationListener(fragment, act, 6), ActionKeys.SEVENTH_CATEGORY)
            }
        }
    }

    override fun invoke(obj: Any?) {
        when (kind) {
            // Kinds 0 to 8 expect the observed value to be a View and forward it to onClick.
            0, 1, 2, 3, 4, 5, 6, 7, 8 -> onClick(obj as android.view.View)
            9 -> {
                // Reloads from the pushed list, but only while the fragment is neither detached
                // nor hidden.
                val list = obj as ArrayList<*>?
                if (!fragment.isDetached && !fragment.isHidden) {
                    fragment.relaunchLoad(list!!)
                }
            }
            10 -> {
                val vm = fragment.viewModel
                // Re-reads the view model's current filtered list rather than the pushed value; a
                // null list skips the reload.
                val list = vm.filteredItems.value as ArrayList<*>?
                if (list != null) {
                    fragment.relaunchLoad(list)
                }
            }
            11 -> {
                // Marks loading as in progress before asking the view model to load files again.
                fragment.loadingInProgress = true
                (fragment.viewModel as FileListViewModel).loadFiles(true)
            }
            12 -> {
                val pt = obj as DownloadRequest
                val adapter = fragment.contentAdapter
                if (adapter != null) {
                    val items = adapter.items
                    var found = false
                    // Position of the scanned item. It is incremented on every skip, so it equals
                    // the adapter index when a match is handed to the task.
                    val idx = Ref.IntRef()
                    for (item in items) {
                        if (item.count() != 1) {
                            idx.element = idx.element + 1
                            continue
                        }
                        val rec = Ref.ObjectRef<DownloadFile?>()
                        rec.element = item as DownloadFile
                        // A row matches when its file name equals the request's file name and its
                        // parentId equals the request's directory.
                        if (rec.element!!.fileName != pt.fileName || rec.element!!.parentId != pt.directory) {
                            idx.element = idx.element + 1
                            continue
                        }
                        found = true
                        val name = pt.name
                        // A non-empty name replaces the name and path, switches the type to mp4
                        // and clears the playlist. With no name, only the state changes.
                        if (!name.isNullOrEmpty()) {
                            rec.element!!.setFileName(name)
                            rec.element!!.setFilePath(pt.path)
                            rec.element!!.type = "mp4"
                            rec.element!!.bookmark = null
                        }
                        // State becomes 4 in either case. A non-empty name has already set the
                        // type to mp4, so the m3u8 refresh task runs only for a nameless request
                        // on an m3u8 record; other rows are just redrawn at their position.
                        rec.element!!.state = 4
                        if (rec.element!!.type == "m3u8") {
                            CoroutineScopes.launch { RefreshM3u8RecordTask(rec, pt, adapter, idx).run() }
                        } else {
                            val adapter2 = adapter
                            val pos = idx.element
                            adapter2.notifyItemChanged(pos)
                        }
                        break
                    }
                    // When no row matched and the first item's count() is 0, a separate load is
                    // launched with the request and fragment; an empty list skips it.
                    if (!found && adapter.items.isNotEmpty() && adapter.items.get(0).count() == 0) {
                        CoroutineScopes.launch { loadDownloadRecord(pt, fragment) }
                    }
                }
            }
            13 -> {
                val key = obj as DownloadKey
                val adapter = fragment.contentAdapter
                if (adapter != null) {
                    var found = false
                    // Walks the list by index, matches rows on url and name, and passes the plain
                    // position to the lookup task.
                    val count = adapter.items.size
                    var i = 0
                    while (i < count) {
                        val item = adapter.items.get(i)
                        if (item.count() != 1) { i++; continue }
                        val rec = Ref.ObjectRef<DownloadFile?>()
                        rec.element = item as DownloadFile
                        if (rec.element!!.url != key.url || rec.element!!.name != key.name) { i++; continue }
                        found = true
                        val position = i
                        CoroutineScopes.launch { DownloadRecordLookup(key, rec, adapter, position).run() }
                        break
                    }
                    // Same fallback as kind 12, launching DownloadTabLookup when no row matched.
                    if (!found && adapter.items.isNotEmpty() && adapter.items.get(0).count() == 0 ) {
                        CoroutineScopes.launch { DownloadTabLookup(key, fragment).run() }
                    }
                }
            }
            14 -> {
                val evt = obj as DownloadKeyEvent
                val adapter = fragment.contentAdapter
                if (adapter != null) {
                    var found = false
                    val idx = Ref.IntRef()
                    for (item in adapter.items) {
                        if (item.count() != 1) { idx.element = idx.element + 1; continue }
                        val rec = Ref.ObjectRef<DownloadFile?>()
                        rec.element = item as DownloadFile
                        // Rows match the event on url and name; the first match wins and the scan
                        // stops.
                        if (rec.element!!.url != evt.url || rec.element!!.name != evt.name) { idx.element = idx.element + 1; continue }
                        found = true
                        CoroutineScopes.launch { LoadDownloadRecordTask(evt, rec, adapter, idx).run() }
                        break
                    }
                    if (!found && adapter.items.isNotEmpty() && adapter.items.get(0).count() == 0) {
                        // When no row matched, ReloadRecordAndNotifyTask fetches the record from
                        // the database and inserts it at the top.
                        CoroutineScopes.launch { ReloadRecordAndNotifyTask(evt, fragment).run() }
                    }
                }
            }
            15 -> {
                val pt = obj as CoverUpdateEvent
                val adapter = fragment.contentAdapter
                if (adapter != null) {
                    val items = adapter.items
                    var i2 = 0
                    // Matches on type and taskId instead of count(). The first matching row is
                    // redrawn even when its bookmark is null and the cover is not stored.
                    for (item in items) {
                        if (item is DownloadFile) {
                            if (item.taskId == pt.taskId) {
                                item.bookmark?.orgUrl = pt.cover
                                adapter.notifyItemChanged(i2)
                                break
                            }
                        }
                        i2++
                    }
                }
            }
            else -> {
                // Any other kind treats the value as a nullable Boolean and redraws the whole list
                // whatever its value.
                obj as Boolean?
                fragment.contentAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Both fields only hold the constructor arguments, so kind stays fixed for the handler's
     * lifetime.
     */
    private val kind = kind
    private val fragment = fragment
}

/** The Files tab's event collectors are the same handler, picked by kind (11 to 13). */
typealias DownloadTabCallback = DownloadTabClickHandler

typealias DownloadCallbacks = DownloadTabClickHandler
