package data

import androidx.room.Dao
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

}
