/*
 * Takes each list that a file-list flow emits and pushes it into the owner view model. A list that
 * differs from pageState replaces it. A list equal to pageState increments selectedCount by one
 * instead.
 */
package app.player

import app.filetype.FileItem
import kotlinx.coroutines.flow.FlowCollector

class ListUpdateCollector(
    private val owner: FileListViewModel,
    private val type: Int,
) : FlowCollector<List<FileItem>> {
    fun onListEmitted(list: List<FileItem>) {
        when (type) {
            0 -> {
                // This uses List equality, so a new list with the same items in the same order
                // counts as equal and only bumps the counter.
                if (list != owner.pageState.value) {
                    owner.pageState.value = list
                } else {
                    // selectedCount must already hold an Int for this cast to succeed.
                    val currentSelected = owner.selectedCount.value as Int
                    owner.selectedCount.value = currentSelected + 1
                }
            }
            else -> {
                if (list != owner.pageState.value) {
                    owner.pageState.value = list
                } else {
                    val currentSelected = owner.selectedCount.value as Int
                    owner.selectedCount.value = currentSelected + 1
                }
            }
        }
    }

    override suspend fun emit(value: List<FileItem>) {
        onListEmitted(value)
    }
}
