package mime

/**
 * Extension to MIME type table used by FileOpenHelper.getMimeByExtension. Column 0 is the
 * extension with its dot, column 1 the MIME type; the first matching row wins.
 */
object ExtensionTable {
    @JvmField
    val table: Array<Array<String>> = arrayOf(
        arrayOf(".pdf", "application/pdf"),
        arrayOf(".txt", "text/plain"),
        arrayOf(".csv", "text/csv"),
        arrayOf(".doc", "application/msword"),
        arrayOf(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        arrayOf(".ppt", "application/vnd.ms-powerpoint"),
        arrayOf(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        arrayOf(".xls", "application/vnd.ms-excel"),
        arrayOf(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        arrayOf(".psd", "image/vnd.adobe.photoshop"),
        arrayOf(".ai", "application/postscript"),
        arrayOf(".dwg", "image/vnd.dwg"),
        arrayOf(".dxf", "image/vnd.dxf"),
        arrayOf(".dwt", "image/vnd.dwg"),
        arrayOf(".zip", "application/zip"),
        arrayOf(".rar", "application/x-rar-compressed"),
        arrayOf(".7z", "application/x-7z-compressed"),
        arrayOf(".apk", "application/vnd.android.package-archive")
    )
}
