package app.config

import app.context.AppContext
import app.context.RemoteThemer

/** Shared settings of the push builders: the text colours of the custom notification views. */
object AppConfig {
    @JvmStatic
    val configValue: RemoteThemer
        get() = AppContext.configFor(AppContext.get())

    @JvmStatic
    val defaultValue: RemoteThemer
        get() = configValue
}
