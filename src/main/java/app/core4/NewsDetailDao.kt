/*
 * Writes and reads the saved news items of news_detail: insertAdapter stores a NewsEntity, and
 * getById, also reached through findById, reads one back by its news id.
 */
package app.core4

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RoomDatabase
import com.x.secret.browser.db.RoomDao
import com.x.secret.browser.db.RowInserter
import com.x.secret.browser.db.bindAll

/** news_detail: the news items kept for offline reading, one row per news_id. */
@Dao
abstract class NewsDetailDao(database: RoomDatabase) : RoomDao(database) {
    /**
     * The bound values follow the column list one for one (19 each), so a column added or moved
     * must change in both; a row that clashes with an existing key is replaced rather than
     * failing.
     */
    @JvmField
    val insertAdapter = RowInserter<NewsEntity>(database,
        "INSERT OR REPLACE INTO `news_detail` (`media_id`,`type`,`web_view`,`group`,`read`,`news_id`,`publish_time`,`link_path`,`headline`,`org_img_path`,`img_path`,`thumbnail_path`,`video_url`,`content`,`media_name`,`media_icon`,`voice_url`,`src_image_wh`,`src_image_ratio`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)") { statement, news ->
        bindAll(statement, news.mediaId, news.type, news.webView, news.group, news.isRead, news.newsId, news.publishTime,
            news.linkAddress, news.newsTitle, news.orgImageUrl, news.imageUrl, news.thumbnailUrl, news.videoUrl, news.content,
            news.mediaName, news.mediaIcon, news.voiceUrl, news.imageSize, news.imageRatio)
    }

    /**
     * Room returns null when no row has that news id.
     */
    @Query("select * from news_detail where news_id = :newsId limit 1")
    abstract fun getById(newsId: Long): NewsEntity?

    fun findById(newsId: Long): NewsEntity? = getById(newsId)
}
