package app.core3

/**
 * The event that the account or settings state changed: posted on FlowBus (and registered with
 * HandlerRegistry) under this class's name, so the screens showing that state refresh it.
 */
class SettingsFragment
