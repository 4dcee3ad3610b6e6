package app.download3

// The row updates SegmentCompletion sends after it pauses or fails an HLS download: each publishes
// the task's DownloadKey, as EnqueueWorker does, so the download list shows the new state.

typealias PausedUpdate = EnqueueWorker

typealias SubtitleFailedUpdate = EnqueueWorker

typealias AudioFailedUpdate = EnqueueWorker

typealias SegmentFailedUpdate = EnqueueWorker
