package app.core3

/**
 * Posted on FlowBus (keyed by this class name) when a playlist download was turned into one file:
 * the record saved as [fileName] in [directory] is now the file [name] at [path] (an empty name
 * leaves the record's file as it was).
 */
class DownloadRequest(val fileName: String, val directory: String, val name: String?, val path: String)
