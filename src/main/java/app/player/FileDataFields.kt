package app.player

import app.core4.FileData
import app.filetype.FileType

/*
 * The media scan's names for the columns of a FileData row: the MediaStore _ID (finishTime), the
 * path (fileName), the name shown (url), the extension (filePath), the length in bytes (speed),
 * the newer of the added and modified times (threadId) and the FileType, kept as its ordinal in
 * category (the queries leave out category 7, UNDEFINE).
 */

internal var FileData.finishTime: Long
    get() = mediaId ?: 0L
    set(value) { mediaId = value }

internal var FileData.fileName: String
    get() = data ?: ""
    set(value) { data = value }

internal var FileData.url: String?
    get() = displayName
    set(value) { displayName = value }

internal var FileData.filePath: String?
    get() = ext
    set(value) { ext = value }

internal var FileData.speed: Long
    get() = size
    set(value) { size = value }

internal var FileData.threadId: Long
    get() = dateModifiedInSeconds
    set(value) { dateModifiedInSeconds = value }

internal var FileData.type: FileType
    get() = category?.toIntOrNull()?.let { FileType.values().getOrNull(it) } ?: FileType.UNDEFINE
    set(value) { category = value.ordinal.toString() }
