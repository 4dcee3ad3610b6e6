package app.sync

import app.api.Category
import app.api.CategoryListPage
import app.api.FileListPage
import app.api.FileNode
import app.api.RecycleItem
import app.api.RecycleListPage
import app.api.Tag
import app.api.TagListPage
import app.bookmark.BookmarkDeleteType
import app.bookmark.BookmarkType
import app.core.AuthSyncManager
import app.core4.BookmarkBean
import app.core4.HistoryBean
import app.core4.ReportEntry
import kotlinx.coroutines.CoroutineScope

/*
 * The accessor forms BrowserSyncManager calls on the sync beans (Java-style get/set on Kotlin
 * properties, row names of the history table), mapped onto the beans' own properties.
 */

fun CategoryListPage.setStartTime(value: Long?) { startTime = value }
fun CategoryListPage.setList(value: List<Category?>) { list = ArrayList(value.filterNotNull()) }
fun Category.setName(value: String?) { name = value }
fun Category.setUrl(value: String?) { url = value }
fun Category.setDesc(value: String?) { desc = value }
fun Category.setIconUrl(value: String?) { iconUrl = value }
fun Category.setId(value: String?) { id = value }
fun Category.setIndex(value: Int?) { index = value }

fun TagListPage.setStartTime(value: Long?) { startTime = value }
fun TagListPage.setList(value: List<Tag?>) { list = ArrayList(value.filterNotNull()) }
fun Tag.setName(value: String?) { name = value }
fun Tag.setCreateTime(value: Long?) { createTime = value }
fun Tag.getName(): String? = name
fun Tag.getCreateTime(): Long? = createTime

fun FileListPage.setStartTime(value: Long?) { startTime = value }
fun FileListPage.setList(value: List<FileNode?>) { list = ArrayList(value.filterNotNull()) }
fun FileNode.setCreateTime(value: Long?) { createTime = value }
fun FileNode.setUpdateTime(value: Long?) { updateTime = value }
fun FileNode.setUuid(value: String?) { uuid = value }
fun FileNode.setType(value: Int?) { type = value }
fun FileNode.setDeleteFlag(value: Int?) { deleteFlag = value }
fun FileNode.setUrl(value: String?) { url = value }
fun FileNode.setName(value: String?) { name = value }
fun FileNode.setParentId(value: String?) { parentId = value }
fun FileNode.getDeleteFlag(): Int? = deleteFlag

fun RecycleListPage.setStartTime(value: Long?) { startTime = value }
fun RecycleListPage.setList(value: List<RecycleItem?>) { list = ArrayList(value.filterNotNull()) }
fun RecycleItem.setName(value: String?) { name = value }
fun RecycleItem.setUrl(value: String?) { url = value }
fun RecycleItem.setDeleteFlag(value: Int?) { deleteFlag = value }
fun RecycleItem.setCreateTime(value: Long?) { createTime = value }
fun RecycleItem.setUuid(value: String?) { uuid = value }
fun RecycleItem.setIconUrl(value: String?) { iconUrl = value }
fun RecycleItem.getDeleteFlag(): Int? = deleteFlag

fun BookmarkBean.getCreateTime(): Long = createTime
fun BookmarkBean.getUpdateTime(): Long = updateTime
fun BookmarkBean.setUpdateTime(value: Long) { updateTime = value }
fun BookmarkBean.getUuid(): String = uuid
fun BookmarkBean.getType(): BookmarkType = type
fun BookmarkBean.getDeleteType(): BookmarkDeleteType = deleteType
fun BookmarkBean.getUrl(): String = url
fun BookmarkBean.getName(): String = name
fun BookmarkBean.getParentId(): String = parentId

/** A bookmark row read from the database; NULL text columns become empty (parentId: the root "0"). */
fun BookmarkBean(
    uin: Long, type: BookmarkType, deleteType: BookmarkDeleteType, name: String?, url: String?,
    iconBgColor: Int, parentId: String?, createTime: Long, uuid: String?, isHide: Boolean,
    isAdd: Boolean, updateTime: Long
): BookmarkBean = BookmarkBean(
    uin, type, deleteType, name ?: "", url ?: "", iconBgColor, parentId ?: "0", createTime,
    uuid ?: java.util.UUID.randomUUID().toString(), isHide, isAdd, updateTime
)

/** The searched text of a historysearch row. */
val ReportEntry.path: String get() = data

/** A historysearch row read from the database; a NULL text reads as empty. */
fun ReportEntry(reportId: Int?, mediaId: Long, data: String?, createTime: Long, status: Int): ReportEntry =
    ReportEntry(reportId, mediaId, data ?: "", createTime, status)

/** A search downloaded from the cloud: the current user's, already uploaded (status 1). */
fun ReportEntry(path: String, createTime: Long): ReportEntry =
    ReportEntry(null, AuthSyncManager.getUserId(), path, createTime, 1)

// history_bean columns under the names the sync query reads them by
var HistoryBean.itemType: Int
    get() = type
    set(value) { type = value }
var HistoryBean.firstName: String
    get() = filePath
    set(value) { filePath = value }
var HistoryBean.localIcon: String
    get() = privatePath
    set(value) { privatePath = value }
var HistoryBean.backgroundNumber: Int
    get() = iconBgColor
    set(value) { iconBgColor = value }

/** The sync chain started by BrowserSyncManager.startSync. */
suspend fun CoroutineScope.SyncMonitorCoroutine() = syncMonitorCoroutine(this)

/** Reports a stopped sync (see handleFailure). */
suspend fun CoroutineScope.SyncStateCoroutine() = syncStateCoroutine(this)
