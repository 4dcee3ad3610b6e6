package app.ellerio

/** The download source under the name the tab code gives it. */
typealias LinkSource = DownloadCallback

/** The download source under the name the sniffer parsers give it. */
typealias SourceType = DownloadCallback
