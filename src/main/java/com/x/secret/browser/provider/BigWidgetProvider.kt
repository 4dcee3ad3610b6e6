/*
 * Runs an app widget whose system update broadcasts and custom refresh action both end in
 * refreshWidget. That method builds a RemoteViews for f_bigwidget with the locked label and hands
 * it, with this provider, to WidgetUpdater on an IO coroutine in the app scope. The loading field
 * gates repeat refreshes, and lastClickTimestamp throttles an analytics event. initProgressBitmap
 * lazily attaches a CircleProgress and a matching bitmap and canvas to the provider.
 */
package com.x.secret.browser.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.RemoteViews
import app.analytics.AnalyticsReporter
import app.errors2.AppConfig
import app.widget.WidgetUpdater
import app.context.AppContext
import com.x.secret.browser.R
import com.x.secret.browser.view.CircleProgress
import java.util.concurrent.TimeUnit
import errors.ErrorReporter
import kotlinx.coroutines.Dispatchers
import app.coroutines.CoroutineScopes
import app.download.ViewFinder
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class BigWidgetProvider : AppWidgetProvider() {

    /**
     * refreshWidget sets this to 1 and refuses new refreshes while it is above 0; WidgetUpdater
     * receives this provider and can reach it.
     */
    var loading = 0
    var progressView: CircleProgress? = null
    var bitmap: Bitmap? = null
    var canvas: Canvas? = null
    /**
     * The Double from ViewFinder.dpToPx(3.2) is truncated by toInt, so 6.4 becomes 6.
     */
    val ringWidth = ViewFinder.dpToPx(3.2).toInt()
    /**
     * Starting at 0 lets the first update always pass the 3-second check.
     */
    var lastClickTimestamp = 0L

    override fun onDeleted(context: Context?, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.action
        // For ACTION_APPWIDGET_UPDATE, AppWidgetProvider.onReceive calls onUpdate, so the refresh
        // starts before the analytics branch runs.
        super.onReceive(context, intent)
        if (context == null) {
            AppContext.ensureContext()
        }
        when(intent?.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val now = System.currentTimeMillis()
                // Strictly greater than 3000 ms: updates at t, t+2000 and t+3500 track the event
                // at t and t+3500 only.
                if (now  - lastClickTimestamp > TimeUnit.SECONDS.toMillis(3)) {
                    lastClickTimestamp = now
                    AnalyticsReporter.trackEvent("XB_widget_guide_success")
                }
            }

            "android.appwidget.action.APPWIDGET_REFRESH" -> {
                refreshWidget(null, null)
            }

            AppWidgetManager.ACTION_APPWIDGET_ENABLED -> {

            }
        }

    }

    fun refreshWidget(
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // A refresh already marked in flight blocks this call unless AppConfig.refreshAllowed
        // overrides the guard.
        if (loading > 0 && !AppConfig.refreshAllowed) return
        try {
            loading = 1
            val context = AppContext.appContext()
            val views = RemoteViews(context.packageName, R.layout.f_bigwidget)
            views.setTextViewText(R.id.btn_download, context.getString(R.string.bigwidget_locked))
            // launch returns at once; exceptions inside WidgetUpdater go to the scope, not to the
            // catch below, which sees only errors from building the views or starting the job.
            CoroutineScopes.appScope().launch(Dispatchers.IO,
                block = WidgetUpdater(views, appWidgetManager, context, appWidgetIds, this, null) as suspend CoroutineScope.() -> Unit)
        } catch (ex: Throwable) {
            ErrorReporter.report(ex)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        refreshWidget(appWidgetManager, appWidgetIds)
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        @JvmStatic
        fun initProgressBitmap(provider: BigWidgetProvider, context: Context) {
            // The guard keeps the view, bitmap and canvas from being rebuilt on later calls for
            // the same provider.
            if (provider.progressView == null) {
                provider.progressView = CircleProgress(context).apply {
                    setStartAngle(-90.0f)
                }
                val size = ViewFinder.dpToPx(28).toInt()
                provider.progressView?.updateBounds(
                    size, size)
                provider.bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                provider.bitmap?.let {
                    provider.canvas = Canvas(it)
                }
            }
        }
    }

}
