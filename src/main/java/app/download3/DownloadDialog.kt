package app.download3

/**
 * The download dialog under the name its click and event handlers (ViewClickListener,
 * EmptyStateTask, RenameListener) give it: its four kinds of clicks are the four buttons of
 * DownloadTipsDialog (download, VIP, free download, edit the name).
 */
typealias DownloadDialog = DownloadTipsDialog
