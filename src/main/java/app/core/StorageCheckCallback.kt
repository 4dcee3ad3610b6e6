package app.core

/**
 * Result of the storage check made when the user comes back from a settings page: granted goes
 * to [onGranted], anything else to [onFallback].
 */
class StorageCheckCallback(
    val onGranted: (Boolean) -> Unit,
    val onFallback: () -> Unit,
    val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) onGranted(true) else onFallback()
    }
}
