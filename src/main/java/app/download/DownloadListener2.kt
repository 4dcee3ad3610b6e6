package app.download

/** The callbacks of one download task: OkDownload's DownloadListener interface. */
typealias DownloadListener2 = com.liulishuo.okdownload.DownloadListener
