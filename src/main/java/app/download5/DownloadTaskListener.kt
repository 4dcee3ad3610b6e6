/*
 * Adapts download-engine callbacks to app hooks in one of two modes chosen by the constructor. In
 * kind 0 it wraps a DownloadConfig, keeps a TaskSpeedRecord per task in config.store and calls the
 * abstract hooks on config.listener. The record is created at task start, read by the middle
 * events and removed at task end. In kind 1 it wraps a TaskProcessor and keeps a
 * MultiTaskSpeedRecord in processor.runner. When processor.session is set, kind 1 tracks byte
 * speeds and refreshes a progress notification at most every 3000 ms; otherwise it forwards events
 * to processor.callback.
 */
package app.download5

import android.os.SystemClock
import app.analytics.pushTracker
import app.analytics.AnalyticsReporter
import app.analytics.EventTracker
import app.browser.lookup.DownloadCallback
import app.format.SizeFormatter as CursorUtil
import app.common.DownloadConfig
import app.context.AppContext
import app.core.UrlUtils
import app.coroutines.CoroutineScopes
import app.download.DownloadListener2
import app.download.DownloadTask
import download.DownloadError
import download.DownloadResult
import app.download.info.DownloadInfo
import app.download.tasks.DownloadNotifier
import app.download.tasks.PushCompleteTask
import app.download.tasks.StartDownloadPathCoroutine
import app.notify.NotificationCompatHelper
import app.push.PermissionHelper
import app.push2.Constants
import app.task.BlockSpeedRecord
import app.task.MultiTaskSpeedRecord
import app.task.TaskProcessor
import app.task.TaskSpeedRecord
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 下载任务监听实现，负责将下载事件映射成应用内的进度与通知。
 */
abstract class DownloadTaskListener : DownloadListener2 {
    /**
     * Mode switch read by every callback: the config constructor sets 0 and the processor
     * constructor sets 1. Any value other than 0 takes the processor branches.
     */
    var kind: Int
    /**
     * Holds the DownloadConfig in kind 0 or the TaskProcessor in kind 1. Callbacks cast it by
     * kind, so a kind that does not match delegate fails with ClassCastException.
     */
    val delegate: Any

    /**
     * 创建下载监听包装器。
     *
     * @param config 入口下载配置。
     */
    constructor(config: DownloadConfig) {
        kind = 0
        delegate = config
        // Registering here means kind 0 reaches its hooks through config.listener, which is this
        // object unless it is replaced later.
        config.listener = this
    }

    /**
     * Builds a new DownloadConfig(12) and goes through the config constructor, so kind ends up 0.
     */
    constructor() : this(DownloadConfig(12))

    /**
     * 创建多块任务处理器包装器。
     *
     * @param processor 多块下载处理器。
     */
    constructor(processor: TaskProcessor) {
        kind = 1
        delegate = processor
        // Kind 1 forwards progress and end events to processor.callback only while
        // processor.session is null.
        processor.callback = this
    }

    /**
     * Trial connects are ignored in both modes; final keeps subclasses from hooking them.
     */
    final override fun onTrialConnect(task: DownloadTask, requestHeaders: Map<String?, List<String?>?>?) = Unit

    /**
     * Only kind 0 keeps a record here, so other kinds return at once.
     * addModel creates the record that getModel reads and onTaskEnd removes.
     */
    override fun onTaskStart(task: DownloadTask) {
        if (kind != 0) return
        val config = delegate as DownloadConfig
        // No DownloadInfo is passed at creation; the nullable cast means onTaskStarted must accept
        // a null record.
        val taskData = config.store.addModel(task, null) as TaskSpeedRecord?
        val listener = config.listener as DownloadTaskListener?
        if (listener != null) {
            listener.onTaskStarted(task, taskData)
        }
    }

    final override fun onTrialConnected(task: DownloadTask, responseCode: Int, response: Map<String?, List<String?>?>?) = Unit

    /**
     * Kind 0 re-binds the record to the new info and updates its flags; kind 1 hands the task to
     * processor.process with false.
     */
    final override fun onStartFromBeginning(task: DownloadTask, info: DownloadInfo?, cause: DownloadError?) {
        when (kind) {
            0 -> {
                val config = delegate as DownloadConfig
                val data =
                    config.store.getModel(
                        task,
                        info
                    ) as TaskSpeedRecord?
                if (data != null) {
                    data.bind(info)
                    // isActive is read before it is forced to true below. So onRetry fires only
                    // when an earlier start or resume had already marked this record active.
                    if (data.isActive) {
                        val listener = config.listener as DownloadTaskListener?
                        if (listener != null) {
                            listener.onRetry(task, cause)
                        }
                    }
                    // isPaused false marks a start from zero; onResumeFromBreakpoint sets it true.
                    // Because of that, onConnectEnd clears isDone only after a breakpoint resume.
                    data.isActive = true
                    data.isPaused = false
                    data.isDone = true
                }
            }

            else -> {
                val processor = delegate as TaskProcessor

                // false marks a start from zero; the breakpoint resume passes true for the same
                // call.
                processor.process(task, info, false)
            }
        }
    }

    /**
     * Kind 0 reports cumulative bytes. Kind 1 keeps per-block and whole-task byte counts, then
     * either refreshes the notification through the session or calls the callback hooks.
     */
    final override fun onFetchProgress(task: DownloadTask, id: Int, increment: Long) {
        when (kind) {
            0 -> {
                val config = delegate as DownloadConfig
                val data = config.store.getModel(task, task.info) as TaskSpeedRecord?
                if (data != null) {
                    val downloaded = data.downloaded
                    // The counter accumulates increments, so onProgress receives a running total.
                    // For example, 1000 bytes already counted plus an increment of 500 gives
                    // onProgress(task, 1500).
                    downloaded.addAndGet(increment)
                    val listener = config.listener as DownloadTaskListener?
                    if (listener != null) {
                        listener.onProgress(task, downloaded.get())
                    }
                }
            }

            else -> {
                val processor = delegate as TaskProcessor

                val taskData =
                    processor.runner.getModel(task, task.info) as MultiTaskSpeedRecord?
                if (taskData != null) {
                    // Each block keeps its own running count, and total sums increments across all
                    // blocks. For example, block 2 at 4096 receiving 1024 is stored as 5120, and
                    // total also grows by 1024.
                    val blockTotal = taskData.blockCounts.get(id) + increment
                    taskData.blockCounts.put(id, blockTotal)
                    taskData.total += increment
                    // A session selects speed tracking and the notification path; without one, the
                    // callback's progress hooks run instead.
                    val session = processor.session
                    if (session != null) {
                        // This cast assumes the record is a BlockSpeedRecord whenever a session
                        // exists.
                        val record = taskData as BlockSpeedRecord
                        // Bytes are fed to both the block meter and the task meter, so each can
                        // report its own speed.
                        record.blockSpeeds.get(id).addBytes(increment)
                        record.taskSpeed.addBytes(increment)
                        if ((session.value as SpeedCallback?) != null) {
                            val blockSpeed = record.blockSpeeds.get(id)

                            task.info?.fileNameHolder?.value
                            task.info?.totalSize()
                            task.info?.downloadedSize()
                            blockSpeed.speed()
                            val callback = session.value as DownloadCallback
                            val total = taskData.total
                            val taskSpeed = record.taskSpeed
                            // 每 3 秒最多刷新一次通知
                            if (SystemClock.elapsedRealtime() - callback.lastNotifyTime > 3000L) {
                                // The time is stamped before the try block, so even a failed build
                                // waits another full interval. For example, with lastNotifyTime
                                // 10000, a call at 13000 is skipped and a call at 13001 proceeds.
                                callback.lastNotifyTime = SystemClock.elapsedRealtime()
                                task.info?.fileNameHolder?.value
                                task.info?.totalSize()
                                taskSpeed.speed()
                                DownloadCallback.startTask(task, taskSpeed, 2)
                                // The task speed text is upper-cased with the default locale
                                // before it is shown.
                                val speedText = taskSpeed.speed().uppercase(Locale.getDefault())
                                try {
                                    val suggestedName = task.fileNameHolder.value ?: ""
                                    val d3 = task.info
                                    val fileSize = d3?.totalSize() ?: 0L

                                    val displaySize = CursorUtil.formatSize(total)
                                    val displayTotal = CursorUtil.formatSize(fileSize)
                                    // The percentage is computed in Long before toInt, and an
                                    // unknown size of 0 yields 0 instead of dividing. For example,
                                    // 2,500,000 of 10,000,000 bytes gives 25.
                                    val progressPct = if (fileSize > 0L) (total * 100 / fileSize).toInt() else 0
                                    // The file type derived from the name is used only to pick the
                                    // notification icon through AppContext.iconFor.
                                    val displayName = UrlUtils.fileType(suggestedName)
                                    // Launched in the app scope and not awaited, so it runs on
                                    // every throttled update alongside the notification work.
                                    CoroutineScopes.appScope().launch {
                                        StartDownloadPathCoroutine(task, suggestedName, progressPct)
                                    }

                                    // Without notification permission no notification is built,
                                    // and the failure is logged only once.
                                    if (PermissionHelper.canPostNotifications()) {
                                        // The view gets the name, "done/total" sizes, the speed,
                                        // the percent text, an icon, a resource id and the
                                        // progress value.
                                        val view = DownloadNotifier.buildProgressView(
                                            suggestedName,
                                            "$displaySize/$displayTotal",
                                            speedText,
                                            "$progressPct%",
                                            AppContext.iconFor(displayName),
                                            2131232289,
                                            progressPct
                                        )
                                        // The download-list intent is attached to a view of the
                                        // layout only when one could be created.
                                        val pause = DownloadNotifier.openIntent(Constants.DOWNLOAD_LIST)
                                        if (pause != null) {
                                            view.setOnClickPendingIntent(2131363613, pause)
                                        }
                                        val notificationId = task.id
                                        // The action intent is keyed by task.id, which is also the
                                        // id passed when showing the notification.
                                        val check = DownloadNotifier.actionIntent(
                                            notificationId, 3,
                                            task.url, suggestedName
                                        )
                                        if (check != null) {
                                            view.setOnClickPendingIntent(2131363004, check)
                                        }
                                        val notification = DownloadNotifier.buildNotification(view, false, "")
                                        // Keeps the most recent progress notification in
                                        // DownloadNotifier for other code to reach.
                                        DownloadNotifier.lastNotification = notification

                                        notification.flags = notification.flags or 2

                                        NotificationCompatHelper(
                                            AppContext.application()
                                        ).show(notification, task.id)
                                        // Shared flag that limits the "downloading" show analytics
                                        // to once, until something else resets it.
                                        if (!DownloadNotifier.notificationsPaused) {
                                            DownloadNotifier.notificationsPaused = true
                                            AnalyticsReporter.logEvent(
                                                "XB_push_show",
                                                "downloading"
                                            )
                                            EventTracker.report(AnalyticsReporter.pushTracker, "downloading")
                                        }
                                        // Launched after every successful show and not awaited.
                                        CoroutineScopes.appScope().launch {
                                            PushCompleteTask(task)
                                        }
                                    } else if (!DownloadNotifier.permissionWarned) {
                                        // Logs the missing-permission event only once per process,
                                        // unless the flag is reset elsewhere.
                                        DownloadNotifier.permissionWarned = true
                                        AnalyticsReporter.track("On_push_failed", "nopermission")
                                    }
                                } catch (e: Exception) {
                                    // Any failure while building or showing is printed and
                                    // swallowed, so progress handling carries on.
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        // Without a session, each increment calls onBlockProgress and then
                        // onTaskProgress.
                        val callback2 = processor.callback
                        if (callback2 != null) {
                            callback2.onBlockProgress()
                            processor.callback!!.onTaskProgress()
                        }
                    }
                }
            }
        }
    }

    override fun onConnectStart(task: DownloadTask, id: Int, response: Map<String?, List<String?>?>?) = Unit

    /**
     * The record is removed in both modes, so a later getModel for this task finds nothing. Kind 0
     * hands the removed record, which may be null, to onTaskFinished.
     */
    final override fun onTaskEnd(task: DownloadTask, result: DownloadResult?, error: Exception?) {
        when (kind) {
            0 -> {
                val config = delegate as DownloadConfig
                val taskData = config.store.removeModel(task, task.info) as TaskSpeedRecord?
                val listener = config.listener as DownloadTaskListener?
                if (listener != null) {
                    listener.onTaskFinished(task, result, error, taskData)
                }
            }

            else -> {

                val processor = delegate as TaskProcessor
                // Removal and end dispatch run while holding processor's monitor, so they do not
                // interleave with other code synchronized on the same processor.
                synchronized(processor) {
                    val data =
                        processor.runner.removeModel(task, task.info) as MultiTaskSpeedRecord?
                    val session = processor.session
                    if (session != null) {
                        // A session receives the full end event with the removed record; otherwise
                        // only onEnded is called.
                        session.onTaskEnd(task, result, error, data)
                    } else {
                        val callback = processor.callback
                        if (callback != null) {
                            callback.onEnded()
                        }
                    }
                }

            }
        }
    }

    /**
     * Fetch start is ignored in both modes.
     */
    final override fun onFetchStart(task: DownloadTask, id: Int, contentLength: Long) = Unit

    /**
     * Only kind 1 reacts to a block finishing; kind 0 returns at once.
     */
    final override fun onFetchEnd(task: DownloadTask, id: Int, contentLength: Long) {
        when (kind) {
            0 -> return

            else -> {

                val processor = delegate as TaskProcessor
                val taskData =
                    processor.runner.getModel(task, task.info) as MultiTaskSpeedRecord?
                if (taskData != null) {
                    val session = processor.session
                    if (session != null) {
                        val record = taskData as BlockSpeedRecord
                        val blockSpeed = record.blockSpeeds.get(id)
                        synchronized(blockSpeed) {
                            // lastTime is written on the uptime clock under the block meter's own
                            // lock, because other block threads update the same meter.
                            blockSpeed.lastTime = SystemClock.uptimeMillis()
                        }
                        if ((session.value as SpeedCallback?) != null) {
                            val blockInfo = taskData.info.block(id)
                            val blockSpeed2 = record.blockSpeeds.get(id)

                            task.info?.fileNameHolder?.value
                            task.info?.totalSize()
                            task.info?.downloadedSize()
                            blockInfo?.length()
                            blockSpeed2.speed()
                        }
                    } else {
                        val callback2 = processor.callback
                        if (callback2 != null) {
                            taskData.info.block(id)
                            // Without a session, each finished block calls onBlockEnd.
                            callback2.onBlockEnd()
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 0 only. After a breakpoint resume (paused and done), the first connect end clears
     * isDone; a start from zero leaves it set. onConnected fires whenever a record exists.
     */
    override fun onConnectEnd(task: DownloadTask, id: Int, code: Int, response: Map<String?, List<String?>?>?) {
        if (kind != 0) return
        val config = delegate as DownloadConfig
        val taskData =
            config.store.getModel(task, task.info) as TaskSpeedRecord?
        if (taskData != null) {
            if (taskData.isPaused && taskData.isDone) {
                taskData.isDone = false
            }
            val listener = config.listener as DownloadTaskListener?
            if (listener != null) {
                taskData.downloaded.get()
                listener.onConnected(task)
            }
        }
    }

    /**
     * Kind 0 marks the record active, paused and done without calling onRetry; kind 1 calls
     * processor.process with true.
     */
    final override fun onResumeFromBreakpoint(task: DownloadTask, info: DownloadInfo?) {
        when (kind) {
            0 -> {
                val data =
                    (delegate as DownloadConfig).store.getModel(task, info) as TaskSpeedRecord?
                if (data != null) {
                    data.bind(info)
                    data.isActive = true
                    data.isPaused = true
                    data.isDone = true
                }
            }

            else -> {
                val processor = delegate as TaskProcessor

                processor.process(task, info, true)
            }
        }
    }

    /**
     * Kind 1 without a session, once per finished block.
     */
    abstract fun onBlockEnd()

    /**
     * Kind 0, after each connection ends, when a record exists.
     */
    abstract fun onConnected(task: DownloadTask)

    abstract fun onInfoReady()

    /**
     * Kind 1 without a session, on each increment, after onBlockProgress.
     */
    abstract fun onTaskProgress()

    /**
     * Kind 0, with the cumulative byte count for the task.
     */
    abstract fun onProgress(task: DownloadTask, currentOffset: Long)

    abstract fun onBlockProgress()

    /**
     * Kind 0, when a start from zero hits a record that was already active.
     */
    abstract fun onRetry(task: DownloadTask, cause: DownloadError?)

    /**
     * Kind 1 without a session, at task end.
     */
    abstract fun onEnded()

    /**
     * Kind 0 at task end, with the record just removed from the store.
     */
    abstract fun onTaskFinished(task: DownloadTask, result: DownloadResult?, error: Exception?, data: TaskSpeedRecord?)

    /**
     * Kind 0 at task start, with the record just added to the store.
     */
    abstract fun onTaskStarted(task: DownloadTask, data: TaskSpeedRecord?)

}
