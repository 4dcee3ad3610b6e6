/*
 * Loads the news item for the viewModel's newsId from the local news_detail table and decides
 * whether the activity can show it. The read is a hand-written Room query mapped into a
 * NewsEntity. A missing row or empty content starts fetchNewsDetail on the IO dispatcher and
 * returns without showing anything. Otherwise the entity is stored in newsDetail and currentUrl.
 * The call then waits until at least two seconds have passed since startTime, gives ads a little
 * longer to load, and calls showNewsDetail on the main thread.
 */
package app.browser.news

import android.os.SystemClock
import androidx.room.RoomSQLiteQuery
import app.ads2.AdManager
import app.core.scope
import app.core4.NewsEntity
import app.news.NewsViewModel
import app.news.fetchNewsDetail
import com.x.secret.browser.db.BrowserDB
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun NewsDetailActivity.loadNewsDetail() {
    val newsId = (viewModel as NewsViewModel).newsId

    // Read the cached detail row for this news id
    val dao = BrowserDB.instance().newsDetailDao()
    // The statement comes from Room's pool with one bind argument, so it must be released; the
    // finally block below does that.
    val statement = RoomSQLiteQuery.acquire("select * from news_detail where news_id =? limit 1", 1)
    statement.bindLong(1, newsId)
    // Room's guard that this blocking read is not made from inside a suspending transaction.
    dao.db.assertNotSuspendingTransaction()
    val cursor = androidx.room.util.query(dao.db, statement, false, null)
    val entity: NewsEntity? = try {
        // All column indexes are resolved before the cursor moves; a column missing from the table
        // throws here, and the finally block still closes the cursor.
        val newsIdIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "news_id")
        val publishTimeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "publish_time")
        val linkPathIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "link_path")
        val headlineIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "headline")
        val orgImgPathIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "org_img_path")
        val imgPathIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "img_path")
        val thumbnailPathIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "thumbnail_path")
        val videoUrlIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "video_url")
        val contentIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "content")
        val mediaIdIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "media_id")
        val mediaNameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "media_name")
        val mediaIconIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "media_icon")
        val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
        val voiceUrlIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "voice_url")
        val webViewIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "web_view")
        val srcImageWhIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "src_image_wh")
        val srcImageRatioIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "src_image_ratio")
        val groupIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "group")
        val readIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "read")
        // The query has limit 1, so only the first row matters; an empty result gives a null
        // entity.
        if (cursor.moveToFirst()) {
            val detail = NewsEntity()
            detail.newsId = cursor.getLong(newsIdIndex)
            detail.publishTime = cursor.getLong(publishTimeIndex)
            // Text columns are checked with isNull so a SQL NULL stays null instead of being read
            // as a string.
            detail.linkAddress = if (cursor.isNull(linkPathIndex)) null else cursor.getString(linkPathIndex)
            detail.newsTitle = if (cursor.isNull(headlineIndex)) null else cursor.getString(headlineIndex)
            detail.orgImageUrl = if (cursor.isNull(orgImgPathIndex)) null else cursor.getString(orgImgPathIndex)
            detail.imageUrl = if (cursor.isNull(imgPathIndex)) null else cursor.getString(imgPathIndex)
            detail.thumbnailUrl = if (cursor.isNull(thumbnailPathIndex)) null else cursor.getString(thumbnailPathIndex)
            detail.videoUrl = if (cursor.isNull(videoUrlIndex)) null else cursor.getString(videoUrlIndex)
            detail.content = if (cursor.isNull(contentIndex)) null else cursor.getString(contentIndex)
            detail.mediaId = cursor.getLong(mediaIdIndex)
            detail.mediaName = if (cursor.isNull(mediaNameIndex)) null else cursor.getString(mediaNameIndex)
            detail.mediaIcon = if (cursor.isNull(mediaIconIndex)) null else cursor.getString(mediaIconIndex)
            detail.type = cursor.getInt(typeIndex)
            detail.voiceUrl = if (cursor.isNull(voiceUrlIndex)) null else cursor.getString(voiceUrlIndex)
            detail.webView = cursor.getInt(webViewIndex)
            detail.imageSize = if (cursor.isNull(srcImageWhIndex)) null else cursor.getString(srcImageWhIndex)
            detail.imageRatio = if (cursor.isNull(srcImageRatioIndex)) null else cursor.getFloat(srcImageRatioIndex)
            detail.group = cursor.getInt(groupIndex)
            // The read flag is stored as an integer; any nonzero value counts as read.
            detail.isRead = cursor.getInt(readIndex) != 0
            detail
        } else {
            null
        }
    } finally {
        // Runs even when a column lookup throws, returning the statement to Room's pool.
        cursor.close()
        statement.release()
    }

    if (entity == null) {
        val newsViewModel = viewModel as NewsViewModel
        // The fetch runs in the activity's scope on IO and is not awaited; this function returns
        // right away.
        scope.launch(Dispatchers.IO) {
            newsViewModel.fetchNewsDetail()
        }
        return
    }

    newsDetail = entity
    // newsDetail is already set here, even though a row with null or empty content still triggers
    // a fetch.
    if (entity.content.isNullOrEmpty()) {
        val newsViewModel = viewModel as NewsViewModel
        scope.launch(Dispatchers.IO) {
            newsViewModel.fetchNewsDetail()
        }
        return
    }

    currentUrl = newsDetail?.linkAddress

    val minLoadTime = TimeUnit.SECONDS.toMillis(2)
    // startTime is subtracted from elapsedRealtime, so it must come from the same clock.
    val elapsedTime = SystemClock.elapsedRealtime() - startTime
    // For example, 800 ms elapsed gives a 1200 ms delay, and 2500 ms elapsed gives 0.
    val delayTime = if (elapsedTime < minLoadTime) minLoadTime - elapsedTime else 0L

    if (delayTime > 0) {
        delay(delayTime)
    }

    // With no interstitial or native ad reported, up to six 500 ms waits add at most 3 s before showing.
    if (!AdManager.hasInsertOrNative()) {
        // The loop stops at the first check that finds an ad, so an ad ready after the second wait
        // adds only 1000 ms.
        for (attempt in 0 until 6) {
            delay(500)
            if (AdManager.hasInsertOrNative()) break
        }
    }

    // The caller may be on a background dispatcher, so the UI update is switched to the main
    // thread.
    withContext(Dispatchers.Main) {
        showNewsDetail()
    }
}
