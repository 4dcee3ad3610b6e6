package core

import kotlinx.coroutines.CoroutineScope

/** The app-wide coroutine scope (app.core.scope), under the name these screens import. */
val scope: CoroutineScope get() = app.core.scope
