package com.x.secret.browser.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of news_read: a news item the user opened. */
@Entity(tableName = "news_read")
class NewsRead {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    @ColumnInfo(name = "news_id")
    var newsId: Long = 0
}
