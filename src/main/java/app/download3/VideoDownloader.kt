package app.download3

/** The HLS downloader under the name the playlist jobs give it. */
typealias VideoDownloader = HlsDownloadTask
