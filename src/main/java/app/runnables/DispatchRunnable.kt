/*
 * Runs one of five tasks chosen by kind, casting the five untyped constructor arguments to the
 * types that branch needs. A kind paired with the wrong arguments fails with ClassCastException
 * only when run is called. Kind 0 flushes and releases an AudioTrack, posts a result to a handler,
 * signals completion and decrements a shared counter under a lock. Kind 1 applies an update to
 * uniquely named periodic work. Kinds 2 and 3, and any other value, forward their arguments to
 * static methods.
 */
package app.runnables

import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.webkit.WebView
import androidx.work.WorkInfo
import androidx.work.WorkRequest
import androidx.work.Operation
import app.audio.ScanState
import app.core3.SettingsFragment
import app.sync.CompletionSignal
import app.updates.WorkUpdater
import app.work.RedDotTask
import app.work.ValueTypeParser
import app.workspec.WorkRecord
import com.inmobi.media.k2_2
import com.inmobi.media.m2_2
import com.yandex.mobile.ads.impl.d31
import com.yandex.mobile.ads.impl.eh_2
import com.yandex.mobile.ads.impl.ll1
import java.util.concurrent.CountDownLatch

/**
 * The suppression covers the unchecked casts to a function type and to generic lists in the
 * branches below.
 */
@Suppress("UNCHECKED_CAST")
class DispatchRunnable(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val quinary: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        return when (kind) {
            // Whether flush and release succeed or throw, the same bookkeeping runs once: code 0
            // is posted on success and code 1 on failure, and a failure is rethrown after the
            // bookkeeping.
            0 -> {
                val track = primary as AudioTrack
                val scanState = secondary as ScanState?
                val handler = tertiary as Handler
                val tab = quaternary as SettingsFragment
                val lease = quinary as CompletionSignal

                try {
                    track.flush()
                    track.release()
                } catch (e: Throwable) {
                    // Posting happens only when there is a scan state and the handler's looper
                    // thread is still alive.
                    if (scanState != null && handler.looper.thread.isAlive) {
                        handler.post(EmptyLists(scanState, tab, 1))
                    }
                    lease.signal()
                    // The lock makes the decrement and the zero check one step across concurrent
                    // releases. The last pending release shuts down the shared executor and clears
                    // it.
                    synchronized(DownloadTabCallback.releaseLock) {
                        DownloadTabCallback.pendingReleaseCount--
                        if (DownloadTabCallback.pendingReleaseCount == 0) {
                            DownloadTabCallback.releaseExecutor.shutdown()
                            DownloadTabCallback.releaseExecutor = null
                        }
                    }
                    throw e
                }
                if (scanState != null && handler.looper.thread.isAlive) {
                    handler.post(EmptyLists(scanState, tab, 0))
                }
                lease.signal()
                synchronized(DownloadTabCallback.releaseLock) {
                    DownloadTabCallback.pendingReleaseCount--
                    if (DownloadTabCallback.pendingReleaseCount == 0) {
                        DownloadTabCallback.releaseExecutor.shutdown()
                        DownloadTabCallback.releaseExecutor = null
                    }
                }
            }

            // Order of outcomes: more than one spec under the name fails, none enqueues new work,
            // a missing spec or a non-periodic one fails, and a cancelled one is deleted and
            // replaced. Only the remaining case is updated in place.
            1 -> {
                val manager = primary as ValueTypeParser
                val name = secondary as String
                val operation = tertiary as RedDotTask
                val enqueueNew = quaternary as () -> Unit
                val workRequest = quinary as WorkRequest

                val workSpecDao = manager.workDatabase.w()
                val workSpecIdAndStates = workSpecDao.idsAndStatesForName(name)

                // A name that maps to several specs is a chain, and this branch refuses to update
                // it.
                if (workSpecIdAndStates.size > 1) {
                    val error = "Can't apply UPDATE policy to the chains of work."
                    operation.setState(Operation.State.FAILURE(UnsupportedOperationException(error)))
                    return
                }

                // An empty list gives null here, which means fresh work is enqueued.
                val workSpecIdAndState = workSpecIdAndStates.firstOrNull()
                if (workSpecIdAndState == null) {
                    enqueueNew.invoke()
                    return
                }

                val prerequisiteId = workSpecIdAndState.id
                val prerequisiteSpec = workSpecDao.workSpec(prerequisiteId)
                if (prerequisiteSpec == null) {
                    val error =
                        "WorkSpec with $prerequisiteId, that matches a name \"$name\", wasn't found"
                    operation.setState(Operation.State.FAILURE(IllegalStateException(error)))
                    return
                } else if (!prerequisiteSpec.isPeriodic()) {
                    val error =
                        "Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type."
                    operation.setState(Operation.State.FAILURE(UnsupportedOperationException(error)))
                    return
                }

                // Cancelled work is not updated. Its spec is deleted and new work is enqueued
                // under the name.
                if (workSpecIdAndState.state == WorkInfo.State.CANCELLED) {
                    workSpecDao.delete(prerequisiteId)
                    enqueueNew.invoke()
                    return
                }


                // The copy uses the existing spec's id, so the update replaces that spec rather
                // than adding one.
                val newWorkSpec = WorkRecord.copyWithDefaults(
                    workRequest.b,
                    workSpecIdAndState.id,
                    null,
                    null,
                    null,
                    0,
                    0L,
                    0,
                    1048574
                )

                // Any Throwable from the update is recorded as a FAILURE state rather than thrown
                // out of run.
                try {
                    WorkUpdater.updateWork(
                        manager.processor,
                        manager.workDatabase,
                        manager.configuration,
                        manager.schedulers,
                        newWorkSpec,
                        workRequest.c
                    )
                    operation.setState(Operation.SUCCESS)
                } catch (e: Throwable) {
                    operation.setState(Operation.State.FAILURE(e))
                }
            }

            // Casts the arguments and forwards them unchanged to m2_2.b_2.a.a.
            2 -> {
                val b = primary as m2_2.b_2.a
                val c2 = secondary as k2_2
                val handler = tertiary as Handler
                val t = quaternary as m2_2.b_2
                val webView = quinary as WebView
                m2_2.b_2.a.a(b, c2, handler, t, webView)
            }

            // Casts the arguments and forwards them unchanged to d31.b.
            3 -> {
                val runtime = primary as d31
                val countDownLatch = secondary as CountDownLatch
                val list = tertiary as ArrayList<*>
                val clearAd = quaternary as eh_2
                val apiVersion = quinary as d31.a_2
                d31.b(runtime, countDownLatch, list, clearAd, apiVersion)
            }

            else -> {
                // Reached by every kind other than 0 to 3. It casts the arguments and forwards
                // them unchanged to d31.d.
                val version = primary as d31
                val context = secondary as Context
                val readLock = tertiary as ll1
                val collectedAds = quaternary as List<*>
                val localPredecessor = quinary as d31.a_2
                d31.d(version, context, readLock, collectedAds, localPredecessor)
            }
        }

    }
}
