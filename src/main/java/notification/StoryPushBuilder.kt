/*
 * Builds the book recommendation notification. buildStoryPush fetches one book from the API and
 * returns null when the call fails or yields no book. Otherwise it loads two cover sizes, creates
 * three RemoteViews and fills each through bindStoryViews. Each view gets a rendered title image,
 * the score, the author, a cover or placeholder, and a click intent carrying the book as JSON.
 * Bitmaps handed to the views are kept in bitmaps until the next build resets it. Afterwards a
 * show event is reported, and the hour bit and day of month of the push are stored.
 */
package notification

import app.analytics.AnalyticsReporter
import app.analytics.eventSender
import app.analytics.EventTracker
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import app.api.ApiClient
import app.api.FictionInfoResponse
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.x.secret.browser.R
import app.compat.EmptyLists
import app.config.AppConfig
import app.context.AppContext
import app.intents.PushIntents as PushNotifier
import app.model.BookInfo
import app.push2.Constants
import app.push2.NotifyContent
import app.push2.PushNotifier2
import app.res.ResourceHelper
import app.core.AuthSyncManager
import app.core.KeyValueStore
import app.core.SystemPropertyUtil
import java.text.DecimalFormat
import java.util.Calendar

object StoryPushBuilder {

    /**
     * Holds the title bitmap and whichever covers loaded for the latest push; it is reset only
     * after a new book is fetched, so it keeps the previous push's bitmaps while the fetch runs.
     */
    val bitmaps = ArrayList<Bitmap>()

    /**
     * Twelve dip in pixels, truncated; a density of 3 gives 36 px.
     */
    val padding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        12f,
        Resources.getSystem().displayMetrics
    ).toInt()

    /**
     * Fills one layout from bookInfo; bitmap is the shared title image, bundle carries the layout
     * and its cover, and templateType matters only when that cover is null.
     */
    fun bindStoryViews(
        context: Context,
        pushId: Int,
        bookInfo: BookInfo,
        bitmap: Bitmap?,
        templateType: Int,
        bundle: StoryViewBundle
    ) {
        val config = AppConfig.configValue
        val remoteViews = bundle.view
        if (AppContext.shouldStyleText()) {
            AppContext.textStyler(context).style(remoteViews, R.id.txt_book_score)
            AppContext.textStyler(context).style(remoteViews, R.id.txt_book_author)
        }

        // The book name arrives already rendered as a bitmap, so it is set as an image rather than
        // as text.
        remoteViews.setImageViewBitmap(
            R.id.txt_title,
            bitmap
        )

        // One decimal place with DecimalFormat's default half-even rounding, so 4.56 shows as 4.6
        // and 4.25 as 4.2.
        remoteViews.setTextViewText(
            R.id.txt_book_score,
            DecimalFormat("0.0").format(bookInfo.score)
        )
        remoteViews.setTextViewText(
            R.id.txt_book_author,
            bookInfo.authorName
        )

        // A null or empty author falls back to the anonymous label, replacing the text set just
        // above.
        if (bookInfo.authorName.isNullOrEmpty()) {
            remoteViews.setTextViewText(R.id.txt_book_author, context.getString(R.string.author_anonymous))
        } else {
            remoteViews.setTextViewText(R.id.txt_book_author, bookInfo.authorName)
        }

        if (bundle.bitmap != null) {
            remoteViews.setImageViewBitmap(
                R.id.img_notify,
                bundle.bitmap
            )
            // Clears the image view's background whenever a real cover is shown.
            remoteViews.setInt(R.id.img_notify, "setBackgroundColor", Color.TRANSPARENT)
        } else {
            // Only templateType 1 gets the female placeholder; buildStoryPush passes 1 for the
            // middle view alone, so the big (0) and small (2) views get the male one.
            if (templateType == 1) {
                remoteViews.setImageViewResource(
                    R.id.img_notify,
                    R.drawable.st_female_unibg
                )
            } else {
                remoteViews.setImageViewResource(
                    R.id.img_notify,
                    R.drawable.st_male_unibg
                )
            }
        }

        // The whole BookInfo is serialized to JSON as the intent payload, with REQUEST_CODE_BASE +
        // pushId as the request code.
        remoteViews.setOnClickPendingIntent(
            R.id.item_push, PushNotifier.createPendingIntent(
                GsonUtils.getGson().toJson(bookInfo),
                Constants.TYPE_STORY,
                Constants.REQUEST_CODE_BASE + pushId,
                0,
                pushId
            )
        )

    }

    /**
     * The calling thread waits on a synchronous network call and two image loads before any view
     * is built.
     */
    suspend fun buildStoryPush(): NotifyContent? {
        val context = AppContext.context()
        var bookInfo: BookInfo? = null
        try {
            val response =
                ApiClient.service().getFictionInfo(ApiClient.params()).execute().body()
            // Only a response code of 0 with a non-null fictionInfo yields a book; any other
            // result, or a swallowed exception, leaves bookInfo null and the method returns null.
            if (response != null && response.code == 0) {
                if (response.data != null && (response.data as FictionInfoResponse)?.fictionInfo != null) {
                    bookInfo = (response.data as FictionInfoResponse)?.fictionInfo ?: null
                }
            }
        } catch (e: Exception) {
            e.message
            e.printStackTrace()
        }

        if (bookInfo == null) return null
        val density = Resources.getSystem().displayMetrics.density
        // Prefers coverThumb and falls back to cover, joined to baseImageUrl with a slash.
        var url = if (!bookInfo?.coverThumb.isNullOrEmpty()) {
            AuthSyncManager.baseImageUrl + "/" + bookInfo!!.coverThumb
        } else {
            AuthSyncManager.baseImageUrl + "/" + bookInfo!!.cover
        }
        var bigBitmap:Bitmap ?= null
        var middleBitmap:Bitmap?=null
        // Both loads share one try, so if the first throws, the second is not attempted; a bitmap
        // left null later selects the placeholder.
        try {
            // At density 3, 71x100 dp becomes 213x300 px and the next load, 45x64 dp, becomes
            // 135x192 px.
            bigBitmap = Glide.with(context).asBitmap().load(url).override((density*71).toInt(), (density*100).toInt()).submit().get()
            middleBitmap = Glide.with(context).asBitmap().load(url).override((density*45).toInt(), (density*64).toInt()).submit().get()
        }catch (e:Exception){
            // 封面加载失败时使用默认背景
        }

        // 推送
        val context1 = AppContext.context()
        // Big, small and middle each use their own layout: large, center and plain respectively.
        val bigRemoteViews =
            RemoteViews(context1.packageName, R.layout.mynotify_story_large)

        val smallRemoteViews =
            RemoteViews(context1.packageName, R.layout.mynotify_story_center)
        val middleRemoteViews =
            RemoteViews(context1.packageName, R.layout.mynotify_story)

        val notification_id = Constants.ID_STORY
        // android 12，以上使用这个padding
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && (!SystemPropertyUtil.isMiuiRom() || Build.VERSION.SDK_INT == Build.VERSION_CODES.S)
        ) {
            // Reached on API 31+ unless isMiuiRom() is true above 31; otherwise the middle view is
            // padded on the right only and the big view on both sides.
            smallRemoteViews.setViewVisibility(R.id.img_book_badge,View.GONE)
            EmptyLists.setBookBottom(smallRemoteViews)
            smallRemoteViews.setViewPadding(R.id.item_push,0,0,0,0)

        }else{
            middleRemoteViews.setViewPadding(R.id.item_push,0,0,padding,0)
            bigRemoteViews.setViewPadding(R.id.item_push,padding,0,padding,0)
        }

        // The big and middle views both get the smaller 45x64 dp cover, while the small view gets
        // the larger 71x100 dp one.
        val bigBundle = StoryViewBundle(middleBitmap, bigRemoteViews)
        val middleBudle = StoryViewBundle(middleBitmap, middleRemoteViews)
        val smallBundle = StoryViewBundle(bigBitmap, smallRemoteViews)
        // Renders the book name, or an empty string, in black at 18 dip with a bundled font; all
        // three views share this one bitmap.
        val bitm =
            PushNotifier2.createTextBitmap(bookInfo?.name ?: "", context.getColor(R.color.colorBlack), TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18f,
                Resources.getSystem().displayMetrics).toInt(),ResourceHelper.getFont(R.font.st_bg_gray2,context),false)
        bindStoryViews(
            AppContext.context(),
            notification_id,
            bookInfo,
            bitm,
            0,
            bigBundle
        )
        bindStoryViews(
            AppContext.context(),
            notification_id,
            bookInfo,
            bitm,
            1,
            middleBudle
        )
        bindStoryViews(
            AppContext.context(),
            notification_id,
            bookInfo,
            bitm,
            2,
            smallBundle
        )
        // Reset to the current title bitmap; the covers are appended below, each only if it
        // loaded.
        bitmaps.clear()
        bitmaps.add(bitm)

        // The book name doubles as the plain summary text.
        val notifyContent = NotifyContent(
            notification_id,
            bookInfo.name ?: "",
            smallRemoteViews,
            middleRemoteViews,
            bigRemoteViews,
            "story"
        )
        AnalyticsReporter.trackEventWithArg(
            "XB_push_show",
            "story"
        )
        EventTracker.trackStop(
            mContext = AnalyticsReporter.eventSender,
            screenName = "story"
        )

        val hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Stores a single bit for the current hour: 14:00 gives 1 shl 14 = 16384, and only that
        // hour's bit is set in the value written.
        KeyValueStore.putValue((1L shl hour), "PUSH_STORY_HOUR_BIT")
        val day: Int = Calendar.getInstance().get(Calendar.DATE)
        // Day of the month (1–31), not a full date.
        KeyValueStore.putValue(day, "PUSH_STORY_DATE")
        if (bigBitmap != null) {
            bitmaps.add(bigBitmap)
        }
        if (middleBitmap != null) {
            bitmaps.add(middleBitmap)
        }
        return notifyContent
    }
}
