package app.download

import com.liulishuo.okdownload.DownloadContext

/**
 * The segment batch a [DownloadTaskListener] reports to: OkDownload's DownloadContext (its tasks,
 * and whether the batch is still started).
 */
typealias TaskContext = DownloadContext

/** The batch handed to SegmentCompletion.onSegmentFinished once every segment task has ended. */
typealias ScanState = DownloadContext
