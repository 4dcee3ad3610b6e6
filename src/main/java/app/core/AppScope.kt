package app.core

import kotlinx.coroutines.CoroutineScope

/** The app-wide background scope under the name these callers import (the same as [scope]). */
val appScope: CoroutineScope
    get() = scope
