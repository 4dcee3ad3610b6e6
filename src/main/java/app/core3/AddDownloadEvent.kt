package app.core3

/** Event posted on FlowBus (keyed by this class's name) when a download has been added. */
class AddDownloadEvent
