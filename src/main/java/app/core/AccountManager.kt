package app.core

/** The signed-in account (user id, login refresh) under the name the start-up and sync code use. */
typealias AccountManager = AuthSyncManager
