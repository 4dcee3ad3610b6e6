package core

import app.ads2.ServiceProvider

/**
 * When the app was first installed (ms since the epoch, -1 when the package lookup failed): read
 * once, on first use, and kept in the key-value store by the provider.
 */
object FirstLaunchTime {
    @JvmField
    val installTime: Lazy<Any?> = lazy(ServiceProvider(8))
}
