package app.core3

/** Event posted on FlowBus (keyed by this class's name) once the app's remote settings are loaded. */
class DefaultSettings
