package data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RoomDatabase
import com.x.secret.browser.db.NewsRead
import com.x.secret.browser.db.RoomDao
import com.x.secret.browser.db.RowInserter
import com.x.secret.browser.db.bindAll

/** news_read: the news items the user opened. */
@Dao
abstract class NewsReadDao(database: RoomDatabase) : RoomDao(database) {
    @JvmField
    val insertAdapter = RowInserter<NewsRead>(database,
        "INSERT OR REPLACE INTO `news_read` (`id`,`news_id`) VALUES (nullif(?, 0),?)") { statement, read ->
        bindAll(statement, read.id, read.newsId)
    }

    /** The row for a news item, or null when it was never opened. */
    @Query("select * from news_read where news_id = :newsId limit 1")
    abstract fun findNewsRead(newsId: Long): NewsRead?

}
