package app.ads

import app.context.AppContext

/** The ids the AppsFlyer events carry: guid is the device key (AdIdStore), read when first needed. */
object AdIdProvider {
    @JvmField
    var guid: String? = AdIdStore.loadKey(AppContext.get())
}
