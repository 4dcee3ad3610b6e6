package app.core3

/** Sent on FlowBus under this class's name to take the news pager back to its first page. */
class PagerResetEvent
