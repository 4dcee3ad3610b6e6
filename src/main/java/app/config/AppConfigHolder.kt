package app.config

/** What AppInitializer is set up with: the callback it runs once analytics are ready. */
class AppConfigHolder(@JvmField val callback: Any?)
