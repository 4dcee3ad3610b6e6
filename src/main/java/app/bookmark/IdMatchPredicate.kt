/*
 * Tests whether an item record's id equals the target id fixed at construction.
 */
package app.bookmark

import app.model.ItemRecord

internal class IdMatchPredicate(private val targetId: Long) : (ItemRecord) -> Boolean {
    override fun invoke(item: ItemRecord): Boolean = item.id == targetId
}
