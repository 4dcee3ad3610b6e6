package app.download

/** The download task handle: OkDownload's task (url, id, file, breakpoint info, file name holder). */
typealias DownloadTask = com.liulishuo.okdownload.DownloadTask
