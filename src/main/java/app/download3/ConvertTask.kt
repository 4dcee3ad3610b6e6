package app.download3

import app.startup.ConvertCallback

/**
 * One entry of FfmpegConverter.pendingQueue: the finished playlist at path, whether it is to be
 * kept as it is (notConvert) rather than remuxed to mp4, and the callback told the outcome.
 */
class ConvertTask(
    @JvmField val path: String,
    @JvmField val notConvert: Boolean,
    @JvmField val callback: ConvertCallback
)
