package app.player

class ListPairEmitter<T>(
    private val first: Iterable<T>,
    private val second: Iterable<T>,
) {
    // yields both lists, one after the other, into a sequence builder
    suspend fun SequenceScope<T>.yieldAllLists() {
        // Order is kept: all of first comes before any of second. Duplicates are not removed.
        yieldAll(first)
        yieldAll(second)
    }
}
