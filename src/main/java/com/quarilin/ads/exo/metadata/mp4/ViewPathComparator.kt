/*
 * Orders ViewPath values by id. Ties are broken by comparing item pairs in order, then by item
 * count.
 */
package com.quarilin.ads.exo.metadata.mp4

import java.util.Comparator

import paths.ViewPath

class ViewPathComparator : Comparator<ViewPath> {
    override fun compare(lhs: ViewPath, rhs: ViewPath): Int {
        val lhsId: Long = lhs.id
        val rhsId: Long = rhs.id
        if (lhsId == rhsId) {
            val lhsItems = lhs.items
            val rhsItems = rhs.items
            // Equal ids: compare the item pairs one by one, then by item count.
            for (index in 0 until kotlin.math.min(lhsItems.size, rhsItems.size)) {
                val l = lhsItems[index]
                val r = rhsItems[index]
                var compareTo: Int = l.first.compareTo(r.first)
                if (compareTo != 0 || l.second.compareTo(r.second).also { compareTo = it } != 0) {
                    return compareTo
                }
            }
            // When one list is a prefix of the other, the shorter comes first: [(1,2)] against
            // [(1,2),(0,0)] gives 1 - 2 = -1.
            return lhsItems.size - rhsItems.size
        } else {
            // Long.compareTo gives the sign directly, where subtracting and narrowing to Int could
            // flip it for far-apart ids.
            return lhsId.compareTo(rhsId)
        }
    }
}
