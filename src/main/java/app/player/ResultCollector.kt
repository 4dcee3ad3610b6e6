/*
 * A FlowCollector that ignores each emitted value. Instead it posts a one-item ItemHolder wrapping
 * source to FlowBus under ItemHolder's class name, then runs onComplete if it is set.
 */
package app.player

import app.core.FlowBus
import app.filetype.FileItem
import model.ItemHolder
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCollector<T>(
    private val source: FileItem,
    private val onComplete: (() -> Unit)?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        FlowBus.emitToFlow(
            ItemHolder::class.java.name,
            ItemHolder(arrayListOf(*arrayOf(source)))
        )
        onComplete?.invoke()
    }
}
