package app.tabs

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.core3.DownloadTask

/** A row of tabs: an open tab's page, keyed by its url, with the title shown for it. */
@Entity(tableName = "tabs")
class WebViewRecord(
    @PrimaryKey
    val url: String,
    val title: String,
) {
    companion object {
        /** The record of a tab item: its url, and its file name as the title. */
        @JvmStatic
        fun fromWebViewTabItem(tab: DownloadTask): WebViewRecord = WebViewRecord(tab.url, tab.fileName)
    }
}
