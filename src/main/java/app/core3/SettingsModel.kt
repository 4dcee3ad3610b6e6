package app.core3

/** Posted on FlowBus (keyed by this class name) when the weather unit changes; the weather screen reloads on it. */
class SettingsModel
