package app.core3

/**
 * Bus key (FlowBus, by class name) of the event that the saved speed-dial sites changed; the
 * web-site directory rebinds its rows when it arrives.
 */
class LifecycleTarget
