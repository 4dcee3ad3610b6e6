package coroutine

/** The app's coroutine scopes under the name the reader imports. */
typealias Scopes = app.coroutines.CoroutineScopes
