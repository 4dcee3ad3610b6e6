package se

import app.api.FileNode
import app.api.RecycleItem
import app.bookmark.BookmarkDeleteType
import app.bookmark.BookmarkType
import app.core.AuthSyncManager
import app.core4.BookmarkBean
import app.core4.HistoryBean
import java.util.UUID

/** Turns rows downloaded by the cloud sync into the local Room beans of the current user. */
object CloudRowConverter {
    /**
     * type and delete_flag are the enum ordinals the upload sends. A row without its own update
     * time takes the sync's startTime, so it counts as synced (not -1).
     */
    @JvmStatic
    fun toBookmarkBean(remote: FileNode, startTime: Long): BookmarkBean {
        val types = BookmarkType.values()
        val deleteTypes = BookmarkDeleteType.values()
        return BookmarkBean(
            AuthSyncManager.getUserId(),
            types.getOrElse(remote.type ?: 0) { BookmarkType.FOLDER },
            deleteTypes.getOrElse(remote.deleteFlag ?: 0) { BookmarkDeleteType.EXIST },
            remote.name ?: "",
            remote.url ?: "",
            0,
            remote.parentId ?: "0",
            remote.createTime ?: System.currentTimeMillis(),
            remote.uuid ?: UUID.randomUUID().toString(),
            false,
            false,
            remote.updateTime ?: startTime
        )
    }

    /** Mirrors uploadHistory: name is the page url, url the file name, icon_url the original url. */
    @JvmStatic
    fun toHistoryBean(remote: RecycleItem, startTime: Long): HistoryBean {
        val history = HistoryBean()
        history.uin = AuthSyncManager.getUserId()
        history.url = remote.name ?: ""
        history.fileName = remote.url ?: ""
        history.orgUrl = remote.iconUrl ?: ""
        history.createTime = remote.createTime ?: System.currentTimeMillis()
        history.status = BookmarkDeleteType.values().getOrElse(remote.deleteFlag ?: 0) { BookmarkDeleteType.EXIST }
        // playTime holds the row's updateTime; -1 would mean "not yet synced"
        history.playTime = startTime
        return history
    }
}
