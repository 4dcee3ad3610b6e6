/*
 * Packs one target object and an integer selector into a single Runnable, so many unrelated
 * deferred actions share one type. The constructor fixes both u and n_3, and run() switches on
 * n_3, casts u to the type that branch expects and acts on it. If the selector and the object's
 * type do not match, the cast throws ClassCastException when run() executes. Some branches clear
 * or set a field after acting, so a repeated run does nothing more.
 */
package androidx.activity

import analytics.AnalyticsCollector
import android.app.Activity
import android.os.Build
import android.os.HandlerThread
import android.view.View
import androidx.appcompat.app.a0_2
import androidx.appcompat.widget.j_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.d1_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import common.PanelCallback
import common.PanelController
import common.ReportTask
import common.ResultHandler
import common.ScheduledAction
import common.SessionRegistry
import app.common.TaskRunnable2
import compat.ActivityCallbackBridge
import compat.ActivityHelper
import compat.ActivityRecreator
import config.ConfigRequest
import events.ListenerEvent
import java.util.concurrent.ExecutorService
import math.MathUtils
import ops.ShareHelper
import ops.ShareTarget
import pipeline.PipelineTask
import playback.AppConfig
import playback.DownloadTabCallback
import processing.ProcessingTask
import processing.QueuedProcessor
import processing.RequestTask
import processing.Store
import tasks.PendingOperation
import view.ViewAction

/**
 * u is the target and n_3 picks the action; both are fixed at construction, so one instance always
 * performs the same branch.
 */
class b_2(
    @JvmField val u: Any?,
    @JvmField val n_3: Int
) : Runnable {

    /**
     * The casts to LinkedHashSet and ArrayList cannot check their element types at run time, hence
     * the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (n_3) {
            0 -> (u as m_2).invalidateMenu()
            1 -> {
                val executor = u as l_2
                // The stored runnable runs at most once, because the field is set to null right
                // after it runs.
                val pending = executor.u
                if (pending != null) {
                    pending.run()
                    executor.u = null
                }
            }
            2 -> n_2.d(u as n_2)
            4 -> (u as ViewAction).perform()
            5 -> {
                val task = u as TaskRunnable2
                // A cancelled task skips the panel update entirely; otherwise isExpanded() decides
                // between expand(true) and collapse(true).
                if (!task.cancelled) {
                    (task.owner as PanelController).panel.state == 6
                    if ((task.owner as PanelController).isExpanded()) {
                        (task.owner as PanelController).panel.expand(true)
                    } else {
                        (task.owner as PanelController).panel.collapse(true)
                    }
                }
            }
            6 -> (u as ScheduledAction).execute()
            7 -> {
                val sessions = u as LinkedHashSet<ReportTask>
                // Read only to force class initialization.
                SessionRegistry.count
                // The set is a LinkedHashSet, so sessions are closed in the order they were added.
                for (session in sessions) {
                    session.onClosed(session)
                }
            }
            9 -> {
                val session = u as ReportTask
                session.onFinished(session)
            }
            10 -> ResultHandler.runPending(u as ResultHandler)
            11 -> ShareHelper.process((u as ShareTarget).target)
            12 -> (u as ConfigRequest).complete(null)
            13 -> {
                val processor = u as QueuedProcessor
                // All of this happens under the processor's lock. The scheduled runnable is
                // cleared first, then the pending item is taken and its field nulled before
                // submit(), so the same item cannot be handed over twice.
                synchronized(processor.lock) {
                    processor.scheduledRunnable = null
                    val pending = processor.pendingItem
                    if (pending != null) {
                        processor.pendingItem = null
                        processor.submit(pending)
                    }
                }
            }
            // shutdown() lets already queued tasks finish but rejects new ones.
            14 -> (u as ExecutorService).shutdown()
            15 -> (u as ProcessingTask).release()
            // quitSafely() still delivers messages that are already due before the looper stops.
            16 -> (u as HandlerThread).quitSafely()
            17 -> {
                val store = u as Store
                synchronized(store.lock) {
                    // The released flag, read and written under the lock, makes cleanup happen
                    // once. A second run finds it true and skips every close call.
                    if (!store.released) {
                        store.imageReader.clearListener()
                        store.imageReader.close()
                        store.surface.release()
                        store.outputSurface.close()
                        store.released = true
                    }
                }
            }
            // cancel(true) also interrupts the task's thread if it is running.
            18 -> (u as RequestTask).future.cancel(true)
            19 -> {
                val callback = u as PanelCallback
                // The panel collapses only when its state equals 2; any other state leaves it
                // unchanged.
                if (callback.panel.state == 2) {
                    callback.panel.collapse(false)
                }
            }
            21 -> {
                val operation = u as PendingOperation
                val listener = operation.listener
                // The failure is reported once, because the listener is dropped after notifying.
                if (listener != null) {
                    listener.notifyFailure()
                    operation.listener = null
                }
            }
            22 -> {
                val activity = u as Activity
                // Read only to force class initialization.
                ActivityHelper.flags
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    // Tries to relaunch the activity through the activity thread; false means fall back to recreate().
                    val recreated = run recreate@{
                        ActivityRecreator.activityThreadClass
                        // From API 28 on, recreate() is used directly. On 26 and 27 the relaunch
                        // method must exist, and on every other level at least one stop method
                        // must exist, or the branch gives up and returns false.
                        if (sdk >= 28) {
                            activity.recreate()
                            return@recreate true
                        }
                        val needsRelaunch = sdk == 26 || sdk == 27
                        val relaunch = ActivityRecreator.relaunchMethod
                        if (needsRelaunch && relaunch == null ||
                            ActivityRecreator.stopMethodTwoArgs == null && ActivityRecreator.stopMethodThreeArgs == null
                        ) {
                            return@recreate false
                        }
                        try {
                            // A null token or activity thread, or any Throwable thrown in the try,
                            // yields false, which makes the caller fall back to a plain
                            // recreate().
                            val token = ActivityRecreator.tokenField.get(activity) ?: return@recreate false
                            val activityThread = ActivityRecreator.mainThreadField.get(activity) ?: return@recreate false
                            val application = activity.application
                            val callbacks = ActivityCallbackBridge(activity)
                            application.registerActivityLifecycleCallbacks(callbacks)
                            val handler = ActivityRecreator.mainHandler
                            handler.post(j_2(callbacks, token, 3))
                            try {
                                if (sdk == 26 || sdk == 27) {
                                    val args = arrayOf<Any?>(token, null, null, 0, false, null, null, false, false)
                                    relaunch!!.invoke(activityThread, *args)
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                // This post sits in finally, so it is queued even when the
                                // relaunch call throws.
                                handler.post(j_2(application, callbacks, 4))
                            }
                            true
                        } catch (e: Throwable) {
                            false
                        }
                    }
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }
            23 -> d1_2.a(4, u as ArrayList<View>)
            24 -> Fragment.a(u as Fragment)
            25 -> {
                val owner = u as ProcessLifecycleOwner
                // Read only to force class initialization.
                ProcessLifecycleOwner.B
                // A pause is dispatched only when u is zero, and that sets v. A stop then needs n
                // to be zero and v set, so a stop never comes before its pause. For example, u = 0
                // and n = 0 give ON_PAUSE then ON_STOP with w set, while u = 1 and n = 0 give
                // neither.
                if (owner.u == 0) {
                    owner.v = true
                    owner.y.e(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.n == 0 && owner.v) {
                    owner.y.e(Lifecycle.Event.ON_STOP)
                    owner.w = true
                }
            }
            26 -> {
                MathUtils.check(u)
                // Read only to force class initialization.
                a0_2.c
                throw NullPointerException()
            }
            27 -> {
                val collector = u as AnalyticsCollector
                val eventTime = collector.currentEventTime()
                // The event is sent before release(), so listeners still receive it.
                collector.sendEvent(eventTime, 1028, ListenerEvent(eventTime, 1))
                collector.listeners.release()
            }
            28 -> {
                val callback = u as DownloadTabCallback
                // The threshold is inclusive. An elapsed time of 300000 ms marks the config for
                // refresh and resets the counter to 0, while 299999 ms changes nothing.
                if (callback.elapsedMs >= 300000L) {
                    (callback.holder.value as AppConfig).needsRefresh = true
                    callback.elapsedMs = 0L
                }
            }
            else -> {
                // Every selector without its own branch ends here, with u cast to PipelineTask.
                // The next stage is finished only if one is set.
                val task = u as PipelineTask
                val stage = task.nextStage
                if (stage != null) {
                    stage.finish(null)
                }
                throw NullPointerException()
            }
        }
    }
}
