/*
 * Builds a news notification from a cached or freshly fetched pool of articles, loading images
 * with Glide into three RemoteViews layouts. buildNews picks one article and removes it from the
 * stored pool. It loads a large image and two thumbnails synchronously, then hands each layout and
 * its bitmap to bindNewsItem through a PushImageHolder, using style 0 for big, 1 for normal and 2
 * for small. It returns null when no article is available; otherwise it records the hour and day
 * of the push and reports a show event.
 */
package notification

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import app.api.ApiClient
import app.context.AppContext
import app.config.AppConfig
import app.core.KeyValueStore
import app.core.SystemPropertyUtil
import app.intents.PushIntents as PushNotifier
import app.core4.NewsEntity
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundedCornerTransform
import app.news.NewsPoolResponse
import app.push2.Constants
import app.push2.NotifyContent
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import com.x.secret.browser.app.BaseApplication
import java.util.Calendar

object NewsPushBuilder {

    /**
     * Collects every bitmap loaded for a shown news push; buildNews appends up to three per call
     * and this object never removes them.
     */
    @JvmField
    val newsPool = ArrayList<Bitmap>()

    /**
     * Corner radius for the rounded thumbnail, 2dp in pixels, for example 4 px at density 2.0.
     */
    @JvmField
    val cornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        2f,
        Resources.getSystem().displayMetrics
    ).toInt()

    @JvmField
    val paddingPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        Resources.getSystem().displayMetrics
    ).toInt()

    /**
     * The network call uses execute() and the image loads use submit().get(), so the calling
     * thread blocks until they finish, and Glide does not allow get() on the main thread.
     */
    suspend fun buildNews(): NotifyContent? {
        val i = cornerRadius
        val app = BaseApplication.screenReceiver
        val context = AppContext.getApplicationContext()
        val currentTime = System.currentTimeMillis()
        val lastGetPoolTime = KeyValueStore.getLong("LAST_GET_POOL_TIME", 0L)
        var newsEntity: NewsEntity? = null
        // The pool is refetched when more than 4 hours (14,400,000 ms) have passed since the last
        // successful fetch, and a stored 0 always triggers a fetch. Within the window only the
        // cached remainder is used, and an empty cache yields no article until the window ends.
        if (currentTime - lastGetPoolTime > 4 * 3600 * 1000) {
            try {
                val response = ApiClient.serviceV3.fetchNewsPool(ApiClient.getRequestParams()).execute().body()
                // A non-zero code, a missing or empty list, or a thrown exception leaves
                // newsEntity null and does not update LAST_GET_POOL_TIME, so the next call tries
                // the network again.
                if (response?.code == 0 && response.data?.list != null) {
                    val data: NewsPoolResponse? = response.data
                    if (data != null) {
                        val list: List<NewsEntity>? = data.list
                        if (list != null && list.size > 0) {
                            newsEntity = list.random()
                            // Every entry equal to the chosen article is dropped before saving, so
                            // a pool of five articles yields at most five pushes before it runs
                            // out.
                            KeyValueStore.putValue(list.filter { it != newsEntity }, "LAST_NEWS_POOL")
                            val value = System.currentTimeMillis()
                            KeyValueStore.putValue(value, "LAST_GET_POOL_TIME")
                        }
                    }
                }
            } catch (e: Exception) {
                e.message
                e.printStackTrace()
            }
        } else {
            val list = KeyValueStore.getTyped("LAST_NEWS_POOL", NewsListTypeToken()) as ArrayList<NewsEntity>?
            if (list?.isNotEmpty() == true) {
                newsEntity = list.random()
                KeyValueStore.putValue(list.filter { it != newsEntity }, "LAST_NEWS_POOL")
            }
        }
        if (newsEntity == null) {
            return null
        }
        var orgBitmap: Bitmap? = null
        var thumbnailBitmap: Bitmap? = null
        var thumbnailRoundBitmap: Bitmap? = null
        val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val arg = metrics.density
        // The original image is preferred, and the thumbnail URL is used only when the original is
        // null or empty.
        val imageUrl = if (newsEntity.orgImageUrl.isNullOrEmpty()) {
            newsEntity.thumbnailUrl
        } else {
            newsEntity.orgImageUrl
        }
        // Sizes are dp times density; at density 2.0 the large image is 688x360 px and both
        // thumbnails are 188x128 px. The loads run in order and errors are swallowed, so a failure
        // leaves that bitmap and every later one in this block null.
        try {
            orgBitmap = Glide.with(context).asBitmap()
                .load(imageUrl).override((arg * 344).toInt(), (arg * 180).toInt())
                .submit().get()
            thumbnailBitmap = Glide.with(context).asBitmap().load(imageUrl)
                .override((arg * 94).toInt(), (arg * 64).toInt()).submit().get()
            thumbnailRoundBitmap = Glide.with(context).asBitmap()
                .load(imageUrl).override((arg * 94).toInt(), (arg * 64).toInt())
                .transform(RoundedCornerTransform(i)).submit().get()
        } catch (e: Exception) {
        }
        val thumbnailImageUrl = if (newsEntity.thumbnailUrl.isNullOrEmpty()) {
            newsEntity.orgImageUrl
        } else {
            newsEntity.thumbnailUrl
        }
        // Retries only the missing thumbnails, using the thumbnail-first URL; the large image gets
        // no second attempt.
        try {
            var thumbnailBitmap2 = thumbnailBitmap
            if (thumbnailBitmap2 == null) {
                thumbnailBitmap2 = Glide.with(context).asBitmap().load(thumbnailImageUrl)
                    .override((arg * 94).toInt(), (arg * 64).toInt()).submit().get()
                thumbnailBitmap = thumbnailBitmap2
            }
            var thumbnailRoundBitmap2 = thumbnailRoundBitmap
            if (thumbnailRoundBitmap2 == null) {
                thumbnailRoundBitmap2 = Glide.with(context).asBitmap().load(thumbnailImageUrl)
                    .override((arg * 94).toInt(), (arg * 64).toInt())
                    .transform(RoundedCornerTransform(i)).submit().get()
                thumbnailRoundBitmap = thumbnailRoundBitmap2
            }
        } catch (e: Exception) {
        }
        val bitmap = orgBitmap
        val bitmap2 = thumbnailBitmap
        val bitmap3 = thumbnailRoundBitmap


        val app2 = BaseApplication.screenReceiver
        val context2 = AppContext.getApplicationContext()
        val remoteClean =
            RemoteViews(context2.packageName, R.layout.push_news_layout)
        val remoteSmall =
            RemoteViews(context2.packageName, R.layout.push_small_news_layout)
        val remoteBig =
            RemoteViews(context2.packageName, R.layout.push_news_layout_big)
        val id = Constants.newsNotifyId
        // && binds tighter than ||, so padding is added below API 31, or on MIUI at any level
        // except 31. The normal layout gets right padding only, and the big layout gets both
        // sides.
        if (Build.VERSION.SDK_INT < 31 || SystemPropertyUtil.isMiuiRom() && Build.VERSION.SDK_INT != 31) {
            remoteClean.setViewPadding(R.id.content_view, 0, 0, paddingPx, 0)
            remoteBig.setViewPadding(R.id.content_view, paddingPx, 0, paddingPx, 0)
        }

        // The big layout pairs with the square-cornered thumbnail, the normal layout with the
        // rounded thumbnail, and the small layout with the large image; any of them may be null.
        val pushImageHolder = PushImageHolder(bitmap2, remoteBig)
        val pushImageHolder2 = PushImageHolder(bitmap3, remoteClean)
        val pushImageHolder3 = PushImageHolder(bitmap, remoteSmall)
        val app3 = AppContext.getApplicationContext()


        bindNewsItem(app3, id, newsEntity, 0, pushImageHolder)
        bindNewsItem(app3, id, newsEntity, 1, pushImageHolder2)
        bindNewsItem(app3, id, newsEntity, 2, pushImageHolder3)
        val str = newsEntity.newsTitle ?: ""
        val notifyContent = NotifyContent(id, str, remoteSmall, remoteClean, remoteBig, "news")
        AnalyticsReporter.trackEventWithArg("XB_push_show", "news")
        EventTracker.trackStop(AnalyticsReporter.eventSender, "news")
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val useFallbackPrefs = KeyValueStore.useFallbackPrefs
        // The hour, 0 to 23, becomes one bit; for example 14 gives 1L shl 14 = 16384. The stored
        // value holds only the current hour's bit and replaces the previous value.
        KeyValueStore.putValue(1L shl hour, "PUSH_NEWS_HOUR_BIT")
        val todayDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        KeyValueStore.putValue(todayDate, "PUSH_NEWS_DATE")
        bitmap?.let {
            newsPool.add(it)
        }
        bitmap2?.let {
            newsPool.add(it)
        }
        bitmap3?.let {
            newsPool.add(it)
        }
        return notifyContent
    }

    /**
     * Fills one layout with the article, and style 2 skips the body text. The click intent carries
     * the article id with requestCodeBase plus the notification id, which is the same for all
     * three layouts.
     */
    private fun bindNewsItem(
        context: Context,
        id: Int,
        item: NewsEntity,
        style: Int,
        imageHolder: PushImageHolder
    ) {
        val configValue = AppConfig.defaultValue
        val isThemeEnabled = AppContext.isThemeEnabled()
        val remoteViews = imageHolder.view
        if (isThemeEnabled) {
            AppContext.getRemoteThemer(context).applyTheme(remoteViews, R.id.title_view)
        }
        remoteViews.setTextViewText(R.id.title_view, item.newsTitle)
        if (style != 2) {
            remoteViews.setTextViewText(R.id.small_content_view, item.content)
        }
        // Type 3 shows the hot tag, type 4 shows the new tag, and any other type hides the tag
        // view.
        if (item.type == 3 || item.type == 4) {
            remoteViews.setViewVisibility(R.id.type_view, View.VISIBLE)
            remoteViews.setImageViewResource(
                R.id.type_view,
                if (item.type == 3) {
                    R.drawable.ic_push_news_tag_hot
                } else {
                    R.drawable.ic_push_news_tag_new
                }
            )
        } else {
            remoteViews.setViewVisibility(R.id.type_view, View.GONE)
        }
        // A loaded bitmap gets a transparent background. Without one, style 1 falls back to a
        // default background image, and styles 0 and 2 fall back to a placeholder icon.
        val bitmap = imageHolder.bitmap
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(R.id.image_view, bitmap)
            remoteViews.setInt(R.id.image_view, "setBackgroundColor", Color.TRANSPARENT)
        } else if (style == 1) {
            remoteViews.setImageViewResource(R.id.image_view, R.drawable.bg_push_img_default)
        } else {
            remoteViews.setImageViewResource(R.id.image_view, R.drawable.ic_push_icon_placeholder)
        }
        val pType = Constants.newsPushType
        val requestCodeBase =
            Constants.requestCodeBase + id
        val pendingIntent =
            PushNotifier.createPendingIntent(item.newsId.toString(), pType, requestCodeBase, 0, id)
        remoteViews.setOnClickPendingIntent(R.id.content_view, pendingIntent)
    }
}
