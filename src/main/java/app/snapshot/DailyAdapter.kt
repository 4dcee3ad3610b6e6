package app.snapshot

class DailyAdapter : ScanState() {
    // Combines the registered observers into one, or null when there are none
    val observer: Function1<Any?, Any?>? = SnapshotIdSet.INVALID.let { snapshotIdSet ->
        synchronized(SnapshotGlobals.lock) {
            // Copied under the lock, so later registrations never change this combined observer.
            SnapshotGlobals.observers.takeIf { it.isNotEmpty() }?.toMutableList()?.let { list ->
                @Suppress("UNCHECKED_CAST")
                (list.singleOrNull() as Function1<Any?, Any?>?) ?: DispatchLambda(list, 0)
            }
        }
    }
}
