package app.story2

import android.text.StaticLayout
import app.core.ApiResult
import app.model.ChapterContent
import app.model.PageLayout
import com.x.secret.browser.db.StoryHistory

/*
 * Fields of the reader's data under the names its jobs use.
 */

/** The fetched text. */
val ApiResult.body: String get() = result

/** The lock flag of a chapter (1 locked, 0 open), kept in position. */
var ChapterContent.locked: Int
    get() = position
    set(value) {
        position = value
    }

/** The chapter's place in the list, kept in offset. */
var ChapterContent.index: Int
    get() = offset
    set(value) {
        offset = value
    }

/** The saved chapter of a reading record (SaveHistoryAction stores it in viewChapter). */
var StoryHistory.averageSpeed: Int
    get() = viewChapter
    set(value) {
        viewChapter = value
    }

/** The saved text position within that chapter (SaveHistoryAction stores it in viewCount). */
val StoryHistory.state: Int get() = viewCount

/** A laid-out page, built with the names the page cutter uses. */
fun PageLayout(
    textStart: Int,
    page: Int,
    title: String,
    chapterOffset: Int,
    length: Int,
    textLayout: StaticLayout?,
    permission: Boolean,
    height: Int,
    first: Boolean,
): PageLayout = app.model.PageLayout(textStart, page, title, chapterOffset, length, textLayout, permission, height, first)
