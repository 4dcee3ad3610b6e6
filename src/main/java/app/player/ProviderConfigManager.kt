package app.player

/** Settings of the local file lists: whether the recent-files screen is collecting files. */
object ProviderConfigManager {
    @JvmField
    var collectFiles: Boolean = false
}
