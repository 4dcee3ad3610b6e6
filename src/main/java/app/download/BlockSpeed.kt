package app.download

/** The speed meter of a download (bytes per second, as text): OkDownload's SpeedCalculator. */
typealias BlockSpeed = com.liulishuo.okdownload.SpeedCalculator
