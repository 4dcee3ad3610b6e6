/*
 * Builds the return-visit notification that links to a stored page URL. buildVideoPush tries a
 * stored remote picture first and falls back to a bundled image. Either path scales a copy to
 * 93x64 dp, passes both bitmaps to createVideoPush, reports a show event and sets
 * PUSHED_BRINGBACK. createVideoPush creates three RemoteViews and binds each through
 * bindVideoViews with the same button text, a hidden title, an optional image and a click intent
 * carrying the URL. The bitmaps in use are recorded in bitmaps. A null result comes only from the
 * fallback path failing.
 */
package notification

import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import app.config.AppConfig
import app.context.AppContext
import app.intents.PushIntents as PushNotifier
import app.push2.Constants
import app.push2.NotifyContent
import app.core.KeyValueStore

object VideoPushBuilder {


    val padding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        Resources.getSystem().displayMetrics
    ).toInt()

    /**
     * Keeps a reference to the bitmaps handed to the views by the latest push.
     */
    val bitmaps = ArrayList<Bitmap>()

    /**
     * Fills one layout; there is no placeholder here, so a null bundle bitmap leaves img_notify as
     * the layout defines it.
     */
    fun bindVideoViews(
        context: Context,
        pushId: Int,
        backInfo: String,
        bundle: VideoViewBundle
    ) {
        val config = AppConfig.configValue
        val remoteViews = bundle.view
        if (AppContext.shouldStyleText()) {
            AppContext.textStyler(context).style(remoteViews, R.id.txt_name)
            AppContext.textStyler(context).style(remoteViews, R.id.txt_title)
        }

        remoteViews.setTextViewText(
            R.id.txt_name, context.getString(
                R.string.push_bring_back_btn
            )
        )

        // The title is hidden in every size, leaving the button label as the only text.
        remoteViews.setViewVisibility(R.id.txt_title, View.GONE)

        if (bundle.bitmap != null) {
            remoteViews.setImageViewBitmap(
                R.id.img_notify,
                bundle.bitmap
            )
        }

        // backInfo, the target URL, is the intent payload, with REQUEST_CODE_BASE + pushId as the
        // request code.
        remoteViews.setOnClickPendingIntent(
            R.id.item_push, PushNotifier.createPendingIntent(
                backInfo,
                Constants.TYPE_RETAIN,
                Constants.REQUEST_CODE_BASE + pushId,
                0,
                pushId
            )
        )
    }

    /**
     * smallBitmap goes to the small view and middleBitmap to both the big and middle views;
     * buildVideoPush passes the full-size image as smallBitmap and the 93x64 dp copy as
     * middleBitmap.
     */
    fun createVideoPush(
        smallBitmap: Bitmap?,
        middleBitmap: Bitmap?,
        backInfo: String
    ): NotifyContent {
        val context = AppContext.context()
        val bigRemoteViews =
            RemoteViews(context.packageName, R.layout.mynotify_video_large)

        val middleRemoteViews =
            RemoteViews(context.packageName, R.layout.mynotify_video)
        val smallRemoteViews = RemoteViews(context.packageName, R.layout.mynotify_video_small)

        val notification_id = Constants.ID_RETAIN

        val bigBundle = VideoViewBundle(middleBitmap, bigRemoteViews)
        val middleBudle = VideoViewBundle(middleBitmap, middleRemoteViews)
        val smallBundle = VideoViewBundle(smallBitmap, smallRemoteViews)


        bindVideoViews(
            AppContext.context(),
            notification_id,
            backInfo,
            bigBundle
        )
        bindVideoViews(
            AppContext.context(),
            notification_id,
            backInfo,
            middleBudle
        )
        bindVideoViews(
            AppContext.context(),
            notification_id,
            backInfo,
            smallBundle
        )


        // Replaced with exactly the non-null bitmaps passed in, so it holds at most two.
        bitmaps.clear()
        if (middleBitmap != null) {
            bitmaps.add(middleBitmap)
        }
        if (smallBitmap != null) {
            bitmaps.add(smallBitmap)
        }

        // The summary text reuses the button label.
        val contentText = context.getString(R.string.push_bring_back_btn)
        return NotifyContent(
            notification_id,
            contentText,
            smallRemoteViews,
            middleRemoteViews,
            bigRemoteViews,
            "retain"
        )
    }

    suspend fun buildVideoPush(): NotifyContent? {
        // 回流推送
        var picurl: String? = KeyValueStore.getString("RETAIN_PUSH_IMAGE", null)
        // A missing or empty stored URL falls back to a built-in default page.
        val url = KeyValueStore.getString("RETAIN_PUSH_URL", null) ?: ""
        val backUrl =
            if (url.isNullOrEmpty()) "https://mixkit.co/free-stock-video/young-stylish-woman-in-a-sports-car-44541/" else url
        val density = Resources.getSystem().displayMetrics.density
        // Only a non-empty stored picture URL triggers the remote load; a null or empty one goes
        // straight to the bundled image.
        if (!picurl.isNullOrEmpty()) {
            try {
                val context = AppContext.application()
                // Loaded at a fixed 1032x540 px regardless of density; a scaled copy is made below
                // without filtering.
                val bitmap = Glide.with(context).asBitmap().load(picurl).override(1032, 540).submit()
                    .get()
                // density is applied before truncation, e.g. 2.75 gives 255x176 px.
                val resizedScaleBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (density * 93).toInt(),
                    (density * 64).toInt(),
                    false
                )
                // The full-size load is passed as smallBitmap and the scaled copy as middleBitmap.
                val notifyContent = createVideoPush(bitmap, resizedScaleBitmap, backUrl)
                AnalyticsReporter.trackEventWithArg(
                    "XB_push_show",
                    "video_back"
                )
                EventTracker.trackStop(
                    mContext = AnalyticsReporter.eventSender,
                    screenName = "video_back"
                )
                // Set only once a content object has been built, on either path.
                KeyValueStore.putValue(true, "PUSHED_BRINGBACK")
                return notifyContent
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            // The bundled image is decoded for the device's resource density; its copy is scaled
            // to the same 93x64 dp as on the remote path.
            val bitmap =
                BitmapFactory.decodeResource(AppContext.context().getResources(), R.mipmap.defaultbg3)
            val resizedScaleBitmap = Bitmap.createScaledBitmap(
                bitmap,
                (density * 93).toInt(),
                (density * 64).toInt(),
                false
            )
            val notifyContent = createVideoPush(bitmap, resizedScaleBitmap, backUrl)
            AnalyticsReporter.trackEventWithArg(
                "XB_push_show",
                "video_back"
            )
            EventTracker.trackStop(
                mContext = AnalyticsReporter.eventSender,
                screenName = "video_back"
            )
            KeyValueStore.putValue(true, "PUSHED_BRINGBACK")
            return notifyContent
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
