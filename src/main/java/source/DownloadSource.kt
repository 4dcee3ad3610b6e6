package source

/** The download source under the name the download starters give it. */
typealias DownloadSource = app.ellerio.DownloadCallback
