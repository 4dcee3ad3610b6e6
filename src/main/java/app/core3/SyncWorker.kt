package app.core3

/**
 * Bus event (FlowBus, keyed by its class name) that the news list posts when a page of the first
 * category came back with fewer than 10 items: more news is wanted. It carries nothing.
 */
class SyncWorker
