package app.util

/** The signed-in account, as the settings flows import it. */
typealias AccountManager = app.core.AuthSyncManager
