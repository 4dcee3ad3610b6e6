package app.startup

/** What StartupAction(0) answers when the runtime has a main looper (a device, or Robolectric). */
object AdIdEvent

/** What StartupAction(0) answers without a main looper (a plain JVM). */
object InsertSwitchMap
