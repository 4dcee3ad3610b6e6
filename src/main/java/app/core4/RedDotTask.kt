package app.core4

/**
 * FlowBus event, keyed by this class's name: a story was saved to the reading history, so the
 * story tab marks its history entry with the red dot (until that dot has been shown once).
 */
class RedDotTask
