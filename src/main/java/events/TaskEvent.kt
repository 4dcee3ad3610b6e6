package events

/**
 * A change of one download, posted on FlowBus under this class's name; [id] names the download
 * (its URL). A download dialog showing that download refreshes itself.
 */
class TaskEvent(@JvmField val id: Any?)
