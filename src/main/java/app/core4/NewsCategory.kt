package app.core4

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of news_category: one news tab; select marks the tabs the user keeps. */
@Entity(tableName = "news_category")
class NewsCategory(
    @ColumnInfo(name = "category_top_id") var categoryTopId: Long,
    @PrimaryKey @ColumnInfo(name = "category_id") var categoryId: Long,
    var name: String?,
    @ColumnInfo(name = "order_num") var orderNum: Int,
    var select: Boolean
)
