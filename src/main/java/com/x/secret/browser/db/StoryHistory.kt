package com.x.secret.browser.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A row of storyhistory: a story the user read, with the chapter reached, newest viewTime first. */
@Entity(tableName = "storyhistory")
class StoryHistory {
    @PrimaryKey
    var id: Long = 0
    var storyName: String? = null
    var viewTime: Long = 0
    var storyCover: String? = null
    var storyThumb: String? = null
    var viewCount: Int = 0
    var storyChapter: Int = 0
    var viewChapter: Int = 0
    var categoryName: String? = null
    var categoryId: String? = null
    var totalCount: Int = 0
}
