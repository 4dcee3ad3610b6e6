package app.dispatch

import app.content.SearchTabViewModel
import app.content.SuggestionFetcher
import app.core.AppUiUtilsKt
import app.download.DownloadJob
import app.sync2.CallbackAdapter
import app.sync2.SyncManager
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.metrics.AppStartTrace
import com.x.secret.browser.ui.home.tabs.SearchTabFragment
import com.x.secret.browser.ui.story.main.widget.SwipeBackLayout
import credentials.CredentialSource
import listeners.FailureListener
import resource.ResourceHolder
import work.TaskHolder
import work.ThreadState
import java.util.Date
import java.util.Objects
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * kind picks one of several unrelated jobs, and target must have the type that branch casts to, or
 * run throws ClassCastException. Any kind outside 0..6 is handled as a SwipeBackLayout.
 */
class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val job = (target as TaskHolder).task as RedDotTask
                job.execute()
                return
            }
            1 -> {
                val change = target as ThreadState
                change.flag.set(true)
                return
            }
            2 -> {
                val trace = target as AppStartTrace
                // L is set only while C is still null; once C is set, this run changes nothing.
                if (trace.C == null) {
                    trace.L = true
                }
                return
            }
            3 -> {
                val manager = target as SyncManager
                if (manager.shouldSync()) {
                    val preferences = manager.stateStore.current()
                    // Before nextRefreshTime a plain refresh() runs; from that time on, both
                    // credential tasks are started and their results combined.
                    if (Date(manager.clock.currentTimeMillis())
                            .before(preferences.nextRefreshTime)
                    ) {
                        manager.refresh()
                    } else {
                        // whenAllComplete succeeds even when an input task fails, so
                        // FailureListener always gets both tasks whatever their outcome.
                        // CallbackAdapter runs only after that chain has finished.
                        val batch = manager.pending as CredentialSource
                        val progress = batch.primaryTask()
                        val overflow = batch.secondaryTask()
                        // allTasks combined with failureListener chain
                        Tasks.whenAllComplete(progress, overflow)
                            .continueWithTask(
                                manager.executor,
                                FailureListener(manager, progress, overflow, 10)
                            )
                            .let { combined ->
                                Tasks.whenAllComplete(combined).continueWith(
                                    manager.executor,
                                    CallbackAdapter(manager, combined)
                                )
                            }
                    }
                }
                return
            }
            4 -> {
                val dl = target as DownloadJob
                dl.listener.onDownloadReady(dl)
                return
            }
            5 -> {
                val inner = target as ResourceHolder
                // Release and clearing happen together under the holder's monitor, and resource
                // ends up null even when it already was.
                synchronized(inner) {
                    if (inner.resource != null) {
                        inner.resource.release()
                        Objects.toString(inner.resource)
                        inner.owner.id
                    }
                    inner.resource = null
                }
                return
            }
            6 -> {
                val fragment = target as SearchTabFragment
                // Drops any still-queued posting of this same instance before the search starts.
                fragment.handler.removeCallbacks(this)
                val vm = fragment.getViewModel() as SearchTabViewModel
                val query = fragment.query
                // searchJob holds only the latest search, so the previous one is cancelled before
                // a new one starts for the current query.
                vm.searchJob?.cancel()
                vm.searchJob = AppUiUtilsKt.scope.launch(
                    kotlinx.coroutines.Dispatchers.IO,
                    block = SuggestionFetcher(query, vm, null) as suspend CoroutineScope.() -> Unit)
                return
            }
            else -> {
                val swipe = target as SwipeBackLayout
                if (swipe.pressed) {
                    swipe.pressed = false
                }
                return
            }
        }
    }
}
