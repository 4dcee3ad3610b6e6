package app.player

import app.filetype.FileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Runs [FileDeleteCollector] for [owner] on the IO dispatcher and collects what it
 * emits with [ResultCollector].
 */
class FlowCollectCoroutine(
    private val owner: FileItem,
    private val onDone: () -> Unit,
) {
    /**
     * flowOn moves only the emitting side to IO. The collector runs in the caller's context.
     */
    suspend fun run() {
        flow {
            FileDeleteCollector(owner).run(this)
        }.flowOn(Dispatchers.IO).collect(
            ResultCollector(owner, onDone),
        )
    }
}
