package app.core3

/**
 * Posted on FlowBus (keyed by this class name) when a download has finished or its file was
 * renamed: [key] identifies the task (its id or URL), [fileName] is the name it had, [path] where
 * the file now is and [name] its current name. Lists that show downloads reload on it.
 */
class DownloadEvent(val key: Any?, val fileName: String?, val path: String?, val name: String?)
