/*
 * A fixed table with no logic of its own: 33 rows pairing an extension with a MIME type, covering
 * office documents, text formats, e-books and archives. Several extensions share one type: .doc
 * and .dot both give application/msword, and .htm and .html both give text/html. So the table
 * cannot be read backwards to a single extension.
 */
package app.mime

/**
 * Extension to MIME type table for sharing documents and archives (DeepLinkHelper.getMimeType).
 * Column 0 is the extension with its dot, column 1 the MIME type; the first matching row wins.
 */
object ExtensionTable {
    /**
     * Exposed as a plain Java field of mutable arrays, so callers read it without a getter, and
     * writing into a row changes the answer for every later lookup. Each extension appears once,
     * so the first-match rule never has to choose between rows here.
     */
    @JvmField
    val mimeTypes: Array<Array<String>> = arrayOf(
        arrayOf(".pdf", "application/pdf"),
        arrayOf(".doc", "application/msword"),
        arrayOf(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
        arrayOf(".dot", "application/msword"),
        arrayOf(".dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template"),
        arrayOf(".xls", "application/vnd.ms-excel"),
        arrayOf(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
        arrayOf(".xlt", "application/vnd.ms-excel"),
        arrayOf(".xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template"),
        arrayOf(".ppt", "application/vnd.ms-powerpoint"),
        arrayOf(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"),
        arrayOf(".pps", "application/vnd.ms-powerpoint"),
        arrayOf(".ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow"),
        arrayOf(".pot", "application/vnd.ms-powerpoint"),
        arrayOf(".potx", "application/vnd.openxmlformats-officedocument.presentationml.template"),
        arrayOf(".odt", "application/vnd.oasis.opendocument.text"),
        arrayOf(".ods", "application/vnd.oasis.opendocument.spreadsheet"),
        arrayOf(".odp", "application/vnd.oasis.opendocument.presentation"),
        arrayOf(".rtf", "application/rtf"),
        arrayOf(".txt", "text/plain"),
        arrayOf(".csv", "text/csv"),
        arrayOf(".htm", "text/html"),
        arrayOf(".html", "text/html"),
        arrayOf(".xml", "text/xml"),
        arrayOf(".json", "application/json"),
        arrayOf(".epub", "application/epub+zip"),
        arrayOf(".zip", "application/zip"),
        arrayOf(".rar", "application/vnd.rar"),
        arrayOf(".7z", "application/x-7z-compressed"),
        arrayOf(".tar", "application/x-tar"),
        arrayOf(".gz", "application/gzip"),
        arrayOf(".bz2", "application/x-bzip2"),
        arrayOf(".jar", "application/java-archive"),
    )
}
