package app.coroutines

/** The player's name for CoroutineScopes (scopeOf gives a ViewModel's scope). */
typealias ViewModelScopes = CoroutineScopes
