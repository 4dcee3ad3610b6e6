/*
 * Refreshes a home-screen widget from a coroutine. The class is itself a suspend function of
 * CoroutineScope, so it can be passed wherever such a block is expected, and invoking it runs
 * update. update reads two timestamps from the key-value store and asks the push notifier to
 * refresh. It then switches to the main dispatcher to attach a launch intent and push the views to
 * the widget ids. The provider's loading field is reset to 0 at the end of that last step, whether
 * or not it throws.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.widget.RemoteViews
import app.core.KeyValueStore
import app.push2.PushNotifier
import app.format.SizeFormatter
import com.x.secret.browser.provider.BigWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import android.content.ComponentName
import android.content.Intent
import android.app.PendingIntent
import com.x.secret.browser.R
import app.push2.Constants
import kotlinx.coroutines.withContext

/**
 * The primary constructor requires a non-null manager and ids, and the secondary constructor fills
 * them in when they are null.
 */
class WidgetUpdater(
    private val views: RemoteViews,
    private val manager: AppWidgetManager,
    private val context: Context,
    private val widgetIds: IntArray,
    private val provider: BigWidgetProvider
) : suspend (CoroutineScope) -> Unit {

    /** The provider's form: no manager or ids (a refresh broadcast) means every placed widget. */
    constructor(
        views: RemoteViews,
        manager: AppWidgetManager?,
        context: Context,
        widgetIds: IntArray?,
        provider: BigWidgetProvider,
        unused: Any?
    ) : this(
        views,
        manager ?: AppWidgetManager.getInstance(context),
        context,
        widgetIds ?: (manager ?: AppWidgetManager.getInstance(context))
            .getAppWidgetIds(ComponentName(context, BigWidgetProvider::class.java)),
        provider
    )

    /**
     * This lets a scope launch the object directly; the scope argument itself is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = update()

    /**
     * 刷新小部件内容
     */
    suspend fun update() {
        // 距上次清理超过12小时时统计外部存储空间
        val lastCleanTime = KeyValueStore.getLong("last_clean_time", 0L)
        // 12 hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000.
        val cleanInterval = 12 * 60 * 60 * 1000L
        if (System.currentTimeMillis() - lastCleanTime > cleanInterval) {
            try {
                // When external storage is not mounted the path is empty, and the size falls back
                // to 0 without calling StatFs.
                val totalPath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    Environment.getExternalStorageDirectory().absolutePath
                } else {
                    ""
                }
                val totalSize = if (TextUtils.isEmpty(totalPath)) {
                    0L
                } else {
                    val fs = StatFs(totalPath)
                    // Total bytes are the block count times the block size; for example, 1,000,000
                    // blocks of 4,096 bytes give about 4.1 GB.
                    fs.blockCountLong * fs.blockSizeLong
                }
                var availablePath = ""
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    availablePath = Environment.getExternalStorageDirectory().absolutePath
                }
                val availableSize = if (TextUtils.isEmpty(availablePath)) {
                    0L
                } else {
                    val fs = StatFs(availablePath)
                    fs.availableBlocksLong * fs.blockSizeLong
                }
                SizeFormatter.formatSize(totalSize - availableSize)
                SizeFormatter.formatSize(totalSize)
            } catch (e: Throwable) {
                // 忽略异常
            }
        }

        // 距上次任务超过12小时则需要刷新
        val lastTaskTime = KeyValueStore.getLong("last_task_time", 0L)
        val taskInterval = 12 * 60 * 60 * 1000L
        // The comparison is strictly greater than, so a task exactly 43,200,000 ms ago is not yet
        // due, while a stored 0 makes a refresh due.
        val needRefreshClose = System.currentTimeMillis() - lastTaskTime > taskInterval

        PushNotifier.refresh("BigWidgetProvider", false)

        // 切换到主线程更新小部件
        withContext(Dispatchers.Main) {
            // The flag computed above is passed in so the click intent can carry the clean type
            // when it is due.
            refreshTask(views, manager, context, widgetIds, needRefreshClose, provider)
        }
    }

    /** Posts the views to the widgets; a click opens the app (the cleaner when a clean is due). */
    private fun refreshTask(
        views: RemoteViews,
        manager: AppWidgetManager,
        context: Context,
        widgetIds: IntArray,
        needRefreshClose: Boolean,
        provider: BigWidgetProvider
    ) {
        // try/finally resets provider.loading on every path out of this method, including when
        // building the intent or updating the widgets throws.
        try {
            // A package without a launchable activity gives null. The click handler is then left
            // unset, but the widgets are still updated.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (launch != null) {
                launch.putExtra("KEY_NOTIFY_FROM", Constants.FROM_WIDGET)
                if (needRefreshClose) launch.putExtra("KEY_NOTIFY_TYPE", Constants.TYPE_CLEAN)
                // FLAG_UPDATE_CURRENT makes each refresh replace the extras of the pending intent
                // with the same request code, so the clean type appears or disappears with each
                // update. FLAG_IMMUTABLE stops the receiving side from changing the intent.
                views.setOnClickPendingIntent(
                    R.id.btn_download,
                    PendingIntent.getActivity(context, Constants.FROM_WIDGET, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                )
            }
            // An empty id array skips the manager call entirely.
            if (widgetIds.isNotEmpty()) manager.updateAppWidget(widgetIds, views)
        } finally {
            provider.loading = 0
        }
    }
}
