package app.snapshot

class IntSetEmitter(val idSet: SnapshotIdSet) {
    // Yields the ids below the bound, then the set bits of the lower and upper words
    suspend fun SequenceScope<Int>.send() {
        val i = idSet.lowerBound
        val belowBound = idSet.belowBound
        if (belowBound != null) {
            for (element in belowBound) yield(element)
        }
        if (idSet.lowBits != 0L) {
            // Bit n of lowBits yields id lowerBound + n, in ascending order.
            for (element1 in 0 until 64) {
                element1.takeIf { (idSet.lowBits and (1L shl it)) != 0L }
                    ?.let { i.plus(it).takeIf { true }?.also { yield(it) } }
            }
        }
        if (idSet.highBits != 0L) {
            // Bit n of highBits yields lowerBound + 64 + n; lowerBound 128 with bit 2 gives 194.
            for (element2 in 0..63) element2.takeIf { (idSet.highBits and (1L shl it)) != 0L }
                ?.let { i.plus(it + 64).takeIf { true }?.also { yield(it) } }
        }
    }
}
