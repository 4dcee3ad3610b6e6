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

    /** True while no activity of the app is started (the activity tracker keeps it). */
    @JvmField
    var isBackground: Boolean = false

    /** The last ad click: when, which ad and in which placement; a return within 5 s is reported. */
    @JvmField
    var lastAdClickTime: Long = 0L

    @JvmField
    var lastAdClick: AdClickInfo? = null

    @JvmField
    var lastAdPlacement: String? = null

    /** Non-null when ad-click returns are to be reported. */
    @JvmField
    var adReportEnabled: Boolean? = null

    /** Read when VIP ends: while null the ads are started afresh (initAds), else only preloaded. */
    @JvmField
    var vipToken: String? = null
}
